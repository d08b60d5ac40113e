/*
 * Asks the grid viewer for the next page once scrolling stops near the end of the loaded items.
 */
package norravio.android;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {
    final NorravioGridViewer viewer;

    GridScrollListener(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state. With 200 items, a last visible position of 149 or more (200 -
        // 51) loads more.
        if (scrollState == 0 && view.getLastVisiblePosition() >= view.getCount() - 51) {
            this.viewer.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
