/*
 * Carries one refresh flag to the fragment's swipe layout; BookmarkFragment.setRefreshing posts it
 * so the change runs on the UI thread.
 */
package norravio.android.v2.ui.bookmarks;

/**
 * Refresh state change runnable
 */
class RefreshRunnable implements Runnable {
    final boolean refreshing;
    final BookmarkFragment fragment;

    RefreshRunnable(BookmarkFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(refreshing);
    }
}
