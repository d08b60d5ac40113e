/*
 * Sorts a LoadResult's objects in place with the comparator of the presenter's current directory
 * and leaves empty results untouched. As a doOnNext step, it passes the same reordered list on
 * downstream.
 */
package norravio.android.v2.ui.bookmarks;

import java.util.Collections;

import norravio.android.delegate.LoadResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class SortBookmarksAction implements Action1<LoadResult> {
    final BookmarkPresenter presenter;

    SortBookmarksAction(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(LoadResult result) {
        if (!CollectionUtils.isEmpty(result.objects)) {
            Collections.sort(result.objects,
                presenter.directory.getSortFunction().getComparator());
        }
    }
}
