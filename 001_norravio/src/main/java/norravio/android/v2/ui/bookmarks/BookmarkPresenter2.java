/*
 * Presenter contract for the bookmark screen: reloading bookmarks and removing one, plus the
 * inherited error handling.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.base.ErrorHandler;

public interface BookmarkPresenter2 extends ErrorHandler {
    void loadBookmarks();

    void removeBookmark(NorravioObject norravioObject);
}
