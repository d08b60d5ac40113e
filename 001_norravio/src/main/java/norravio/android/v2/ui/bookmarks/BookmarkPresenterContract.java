/*
 * Operations that RefreshListener and BookmarkActionReceiver reach by casting the fragment's
 * presenter.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.base.ErrorPresenter;

public interface BookmarkPresenterContract extends ErrorPresenter {
    void loadBookmarks();
    void removeBookmark(NorravioObject object);
}
