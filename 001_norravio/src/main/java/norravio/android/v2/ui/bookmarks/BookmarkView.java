/*
 * Calls the bookmark subscribers make on the screen: the list, the empty state, removal, auth
 * failure and not-found, on top of the generic error view.
 */
package norravio.android.v2.ui.bookmarks;

import java.util.List;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.base.ErrorView;

public interface BookmarkView extends ErrorView<BookmarkPresenter2> {
    void setEmptyVisible(boolean visible);

    void showAuthFailed();

    void showBookmarkRemoved(NorravioObject norravioObject);

    void showBookmarks(List<NorravioObject> list);

    void showNotFound();
}
