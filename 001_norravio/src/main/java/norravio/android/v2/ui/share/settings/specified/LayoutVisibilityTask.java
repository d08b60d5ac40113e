/*
 * A Runnable that sets a LoadingLayout's status from a boolean fixed at construction: status 4
 * when visible is true and status 0 when it is false.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class LayoutVisibilityTask implements Runnable {
  final SpecifiedUsersFragment owner;
  final LoadingLayout             layout;
  final boolean                   visible;

  LayoutVisibilityTask(SpecifiedUsersFragment teamGroupsFragment, LoadingLayout layout, boolean visible) {
    this.owner = teamGroupsFragment;
    this.layout = layout;
    this.visible = visible;
  }

  @Override
  public void run() {
    layout.setStatus(visible ? 4 : 0);
  }
}
