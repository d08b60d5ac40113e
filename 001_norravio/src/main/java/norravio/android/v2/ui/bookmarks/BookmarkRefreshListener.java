/*
 * A swipe-to-refresh gesture on the bookmark screen asks the fragment's presenter to load the
 * bookmarks again.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class BookmarkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BookmarkFragment fragment;

    BookmarkRefreshListener(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.fragment.mPresenter.loadBookmarks();
    }
}
