/*
 * When run, sets the fragment's swipeRefresh spinner to the refreshing value fixed at
 * construction.
 */
package norravio.android.v2.ui.bookmarks;

class SetRefreshingRunnable implements Runnable {

    final BookmarksFragment fragment;
    final boolean refreshing;

    SetRefreshingRunnable(BookmarksFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(refreshing);
    }
}
