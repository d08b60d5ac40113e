/*
 * Handles a swipe-to-refresh gesture on the explorer by reloading the directory at the explorer's
 * current path through its list delegate.
 */
package norravio.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ExplorerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NorravioExplorer explorer;

    ExplorerRefreshListener(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onRefresh() {
        explorer.listDelegate.loadDirectory(explorer.currentPath, true, true);
    }
}
