/*
 * When run, turns the swipe-refresh spinner on or off as fixed at construction; being a Runnable,
 * the change can be posted to the UI thread's queue.
 */
package norravio.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshStateRunnable implements Runnable {
    final ObjectEventListActivity activity;
    final SwipeRefreshLayout layout;
    final boolean refreshing;

    RefreshStateRunnable(ObjectEventListActivity activity, SwipeRefreshLayout layout, boolean refreshing) {
        this.activity = activity;
        this.layout = layout;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        layout.setRefreshing(refreshing);
    }
}
