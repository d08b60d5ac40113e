/*
 * Per-item callback of startAllTasks: each task reset to WAITING is shown as completed in the
 * view, on the ui scheduler.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class ResumeTaskAction implements Action1<TransTask> {
    private final TransTasksPresenter presenter;

    ResumeTaskAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(TransTask task) {
        this.presenter.view.showTaskCompleted(task);
    }
}
