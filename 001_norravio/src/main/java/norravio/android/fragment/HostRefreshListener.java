/*
 * Swipe-to-refresh handler that calls refreshSandboxes(true) on the SyncFolderFragment host each
 * time the user pulls to refresh.
 */
package norravio.android.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class HostRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final SyncFolderFragment host;

  HostRefreshListener(SyncFolderFragment host) {
    this.host = host;
  }

  @Override
  public void onRefresh() {
    host.refreshSandboxes(true);
  }
}
