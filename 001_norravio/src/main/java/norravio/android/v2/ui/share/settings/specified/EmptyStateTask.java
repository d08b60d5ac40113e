/*
 * A Runnable that puts the group-features message into the LoadingLayout as its failed text and
 * then sets status 2, so the text is already set when the status changes.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.R;
import norravio.android.widget.LoadingLayout;

class EmptyStateTask implements Runnable {
  final SpecifiedUsersFragment owner;
  final LoadingLayout             layout;

  EmptyStateTask(SpecifiedUsersFragment teamGroupsFragment, LoadingLayout layout) {
    this.owner = teamGroupsFragment;
    this.layout = layout;
  }

  @Override
  public void run() {
    layout.setFailedTextResource(R.string.msg_group_related_features);
    layout.setStatus(2);
  }
}
