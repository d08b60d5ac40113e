/*
 * Sorts loadDirectory's listing in place with the comparator of presenter.directory's sort
 * function, before LoadSubscriber sees it. LoadObjectOnSubscribe sets directory just before
 * emitting. The sort runs on the io scheduler, since doOnNext sits before observeOn.
 */
package norravio.android.v2.ui.bookmarks;

import java.util.Collections;

import norravio.android.delegate.TaskResult;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class SortBookmarksAction implements Action1<TaskResult> {
    final BookmarkPresenter presenter;

    SortBookmarksAction(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(TaskResult taskResult) {
        if (CollectionUtils.isCollectionEmpty(taskResult.objects)) {
            return;
        }
        Collections.sort(taskResult.objects, presenter.directory.getSortFunction().getComparator());
    }
}
