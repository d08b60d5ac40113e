/*
 * Bridges bookmark-created notifications from BookmarkNotifier to the fragment's presenter by
 * casting mPresenter to BookmarkPresenterContract.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.fragment.app.FragmentActivity;

import norravio.android.receiver.BookmarkNotifier;

// Reloads the bookmarks when notified while the fragment is resumed
class BookmarkActionReceiver extends BookmarkNotifier {

    final BookmarksFragment fragment;

    BookmarkActionReceiver(BookmarksFragment fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }
    @Override
    public void onBookmarkCreated(String path) {
        // Notifications that arrive while the fragment is paused are dropped, not queued for
        // later.
        if (!fragment.resumed) {
            return;
        }
        ((BookmarkPresenterContract) fragment.mPresenter).loadBookmarks();
    }
}
