/*
 * Runnable that sets a SwipeRefreshLayout's refreshing indicator to a state fixed at construction.
 * This lets the change be queued and applied later, for example with View.post. The owning
 * fragment is stored alongside the layout.
 */
package norravio.android.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SetRefreshingRunnable implements Runnable {
    final FavoriteListFragment owner;
    final SwipeRefreshLayout layout;
    final boolean refreshing;

    SetRefreshingRunnable(FavoriteListFragment fragment, SwipeRefreshLayout swipeRefreshLayout, boolean isRefreshing) {
        owner = fragment;
        layout = swipeRefreshLayout;
        refreshing = isRefreshing;
    }

    @Override
    public void run() {
        layout.setRefreshing(refreshing);
    }
}
