package norravio.android.v2.ui.bookmarks;

import androidx.fragment.app.FragmentActivity;

import norravio.android.receiver.BookmarkResultHandler;

/**
 * bookmark fragment's bookmark result handler,
 * defines the behaviour when receiving the bookmark result
 */
class BookmarkFragmentResultHandler extends BookmarkResultHandler {
    final BookmarkFragment fragment;

    BookmarkFragmentResultHandler(BookmarkFragment fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override public void onBookmarkCreated(String path) {
        if (fragment.resumed) {
            fragment.mPresenter.loadBookmarks();
        }
    }
}
