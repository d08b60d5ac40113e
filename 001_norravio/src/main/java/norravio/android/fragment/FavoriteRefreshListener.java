/*
 * Swipe-to-refresh callback that asks FavoriteService to load tasks for the host's activity. It
 * does not stop the refresh indicator itself.
 */
package norravio.android.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import norravio.android.service.FavoriteService;

class FavoriteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteListFragment host;

    FavoriteRefreshListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        FavoriteService.loadTasks(host.getActivity());
    }
}
