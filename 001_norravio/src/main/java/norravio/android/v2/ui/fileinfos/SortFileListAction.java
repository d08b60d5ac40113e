/*
 * Sorts the objects of a TaskResult in place with the comparator of the presenter's current
 * directory sort setting. Anything holding the same result sees the new order afterwards.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.Collections;

import norravio.android.delegate.TaskResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class SortFileListAction implements Action1<TaskResult> {
    final FileInfosPresenter presenter;

    SortFileListAction(FileInfosPresenter fileInfosPresenter) {
        this.presenter = fileInfosPresenter;
    }

    @Override
    public void call(TaskResult result) {
        // An empty list is skipped, so sorting is attempted only when there are objects.
        if (!CollectionUtils.isCollectionEmpty(result.objects)) {
            Collections.sort(result.objects, this.presenter.directory.getSortFunction().getComparator());
        }
    }
}
