/*
 * Dialog action handler for the host fragment. On the positive choice it shows the favorite guide,
 * and on the negative choice the share guide, each anchored to the sync folder list's first child
 * view. The neutral choice does nothing.
 */
package norravio.android.fragment;

import android.view.View;

class HostScrollListener implements DialogActionListener {
  final SyncFolderFragment host;

  HostScrollListener(SyncFolderFragment host) {
    this.host = host;
  }

  @Override
  public void onPositive() {
    // Posting defers the child lookup to a later pass of the UI thread. The null check skips the
    // guide when the list has no child yet.
    host.syncFolderList.post(() -> {
      View child = host.syncFolderList.getChildAt(0);
      if (child != null) {
        host.showFavoriteGuide(child);
      }
    });
  }

  @Override
  public void onNeutral() {

  }

  @Override
  public void onNegative() {
    host.syncFolderList.post(() -> {
      View child = host.syncFolderList.getChildAt(0);
      if (child != null) {
        host.showShareGuide(child);
      }
    });
  }
}
