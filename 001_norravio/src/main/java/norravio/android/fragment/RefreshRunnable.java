/*
 * A Runnable that sets a swipe layout's refreshing indicator to the flag given at construction;
 * being a Runnable, the change can be posted to a view or handler and run later.
 */
package norravio.android.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshRunnable implements Runnable {

    final FavoriteListFragment fragment;
    final SwipeRefreshLayout swipeLayout;
    final boolean refreshing;

    RefreshRunnable(FavoriteListFragment fragment, SwipeRefreshLayout swipeRefreshLayout, boolean flag) {
        this.fragment = fragment;
        swipeLayout = swipeRefreshLayout;
        refreshing = flag;
    }

    @Override
    public void run() {
        swipeLayout.setRefreshing(refreshing);
    }
}
