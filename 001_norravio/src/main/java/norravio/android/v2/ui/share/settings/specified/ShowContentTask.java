/*
 * A Runnable that sets the given LoadingLayout's status to 1 each time it runs; it takes no other
 * action.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class ShowContentTask implements Runnable {
  final SpecifiedUsersFragment owner;
  final LoadingLayout             layout;

  ShowContentTask(SpecifiedUsersFragment teamGroupsFragment, LoadingLayout layout) {
    this.owner = teamGroupsFragment;
    this.layout = layout;
  }

  @Override
  public void run() {
    layout.setStatus(1);
  }
}
