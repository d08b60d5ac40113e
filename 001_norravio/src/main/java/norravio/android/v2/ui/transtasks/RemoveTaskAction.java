/*
 * Per-item callback of removeTasks: each task the source emits is passed to the view's
 * showTaskRemoved on the ui scheduler.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class RemoveTaskAction implements Action1<TransTask> {
    private final TransTasksPresenter presenter;

    RemoveTaskAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(TransTask task) {
        this.presenter.view.showTaskRemoved(task);
    }
}
