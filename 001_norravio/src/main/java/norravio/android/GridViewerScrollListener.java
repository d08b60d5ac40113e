/*
 * Scroll listener for the grid viewer that asks the viewer for more items once scrolling stops
 * near the end of the loaded list.
 */
package norravio.android;

import android.widget.AbsListView;

class GridViewerScrollListener implements AbsListView.OnScrollListener {

    final NorravioGridViewer viewer;

    GridViewerScrollListener(NorravioGridViewer norravioGridViewer) {
        this.viewer = norravioGridViewer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state, so no loading is triggered while the list is still moving.
        if (scrollState != 0) {
            return;
        }
        int lastTotallyVisibleIndex = view.getLastVisiblePosition();
        int totalCount = view.getCount();
        // load the next page once scrolling stops within 50 items of the end
        if (lastTotallyVisibleIndex >= totalCount - 1 - 50) {
            viewer.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
