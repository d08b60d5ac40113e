/*
 * When a swipe-to-refresh gesture fires, refreshes the sync folder fragment's sandboxes with the
 * flag set to true.
 */
package norravio.android.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final SyncFolderFragment fragment;

  RefreshListener(SyncFolderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refreshSandboxes(true);
  }
}
