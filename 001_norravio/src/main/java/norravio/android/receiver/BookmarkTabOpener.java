/*
 * String-selection callback that ignores both the request code and the chosen string, and always
 * sends the handler's activity back to the home screen with a tab-index action and tab index 3.
 */
package norravio.android.receiver;

import android.content.Intent;

import norravio.android.NorravioHome;
import norravio.android.fragment.StringSelectionCallback;

class BookmarkTabOpener implements StringSelectionCallback {
    final BookmarkResultHandler bookmarkHandler;

    BookmarkTabOpener(BookmarkResultHandler bookmarkHandler) {
        this.bookmarkHandler = bookmarkHandler;
    }

    @Override
    public void onStringResult(int requestCode, String result) {
        Intent intent = new Intent(bookmarkHandler.activity, NorravioHome.class);
        intent.setAction("norravio.android.action.TAB_INDEX");
        intent.putExtra("current_tab_index", 3);
        // If the home screen is already in the task, the activities above it are closed instead of
        // a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bookmarkHandler.activity.startActivity(intent);
    }
}
