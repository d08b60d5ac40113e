/*
 * An RxJava callback bound to one task at construction; it ignores the Void event it receives and
 * tells the presenter's view that this task started.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class TaskSelectAction implements Action1<Void> {
    final TransTasksPresenter presenter;
    final TransTask task;

    TaskSelectAction(TransTasksPresenter presenter, TransTask task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void call(Void aVoid) {
        presenter.view.showTaskStarted(task);
    }
}
