/*
 * Sorts a load result's objects in place, using the comparator of the presenter's current
 * directory sort function. A null or empty list is left alone, so the directory, set by
 * BookmarkObjectLoader, is read only when there is something to sort.
 */
package norravio.android.v2.ui.bookmarks;

import java.util.Collection;
import java.util.Collections;

import norravio.android.delegate.LoadResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class BookmarkSortAction implements Action1<LoadResult> {
    final BookmarkPresenter presenter;

    BookmarkSortAction(BookmarkPresenter bookmarkPresenter) {
        this.presenter = bookmarkPresenter;
    }

    @Override // rx.functions.Action1
    public void call(LoadResult loadResult) {
        if (CollectionUtils.isEmpty((Collection<?>) loadResult.objects)) {
            return;
        }
        Collections.sort(loadResult.objects, this.presenter.directory.getSortFunction().getComparator());
    }
}
