/*
 * Sorts a TaskResult's object list in place with the comparator of the presenter directory's
 * current sort function, so later subscribers see sorted items.
 */
package norravio.android.v2.ui.fileinfos;

import java.util.Collections;

import norravio.android.delegate.TaskResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class SortAction implements Action1<TaskResult> {
    final FileInfosPresenter presenter;

    SortAction(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(TaskResult taskResult) {
        // Empty or missing lists are skipped.
        if (!CollectionUtils.isCollectionEmpty(taskResult.objects)) {
            Collections.sort(taskResult.objects, this.presenter.directory.getSortFunction().getComparator());
        }
    }
}
