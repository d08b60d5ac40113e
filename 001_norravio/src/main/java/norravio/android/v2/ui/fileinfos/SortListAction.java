/*
 * Rx side step that sorts a load result's objects in place, using the comparator of the presenter
 * directory's current sort.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.Collections;

import norravio.android.delegate.LoadResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class SortListAction implements Action1<LoadResult> {
    final FileInfosPresenter presenter;
    SortListAction(FileInfosPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void call(LoadResult result) {
        // A list that CollectionUtils.isEmpty reports as empty is left unsorted.
        if (!CollectionUtils.isEmpty(result.objects)) {
            Collections.sort(result.objects, presenter.directory.getSortFunction().getComparator());
        }
    }
}
