package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class LayoutVisibilityTask implements Runnable {
  final TeamGroupsFragmentFactory owner;
  final LoadingLayout             layout;
  final boolean                   visible;

  LayoutVisibilityTask(TeamGroupsFragmentFactory teamGroupsFragment, LoadingLayout layout, boolean visible) {
    this.owner = teamGroupsFragment;
    this.layout = layout;
    this.visible = visible;
  }

  @Override
  public void run() {
    layout.setState(visible ? 4 : 0);
  }
}
