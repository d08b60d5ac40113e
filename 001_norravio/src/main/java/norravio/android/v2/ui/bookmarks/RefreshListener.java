/*
 * On a swipe-to-refresh gesture, restarts the whole bookmark load through the fragment's
 * presenter, cast to BookmarkPresenterContract.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BookmarksFragment fragment;

    RefreshListener(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((BookmarkPresenterContract) fragment.mPresenter).loadBookmarks();
    }
}
