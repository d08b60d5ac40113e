/*
 * Sets a SwipeRefreshLayout's refreshing state to the flag fixed at construction. The field named
 * adapter holds the owning fragment.
 */
package norravio.android.v2.ui.fileinfos;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SetRefreshingRunnable implements Runnable {
    final FileInfosFragment adapter;
    final SwipeRefreshLayout layout;
    final boolean refreshing;

    SetRefreshingRunnable(FileInfosFragment adapter,
                          SwipeRefreshLayout layout,
                          boolean refreshing){
        this.adapter = adapter;
        this.layout = layout;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        layout.setRefreshing(refreshing);
    }
}
