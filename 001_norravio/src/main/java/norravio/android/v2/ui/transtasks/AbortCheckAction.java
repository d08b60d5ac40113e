/*
 * Result step of abortTask: receives the Boolean from ResetTransferAction, which is true when the
 * task's local file exists as a regular file.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class AbortCheckAction implements Action1<Boolean> {
    private final TransTasksPresenter presenter;
    private final TransTask task;

    AbortCheckAction(TransTasksPresenter presenter, TransTask task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void call(Boolean isDeleted) {
        // True marks the task completed; false shows the path's display name and restarts the task
        // through startTask.
        if (isDeleted) {
            this.presenter.view.showTaskCompleted(this.task);
        } else {
            this.presenter.view.showMessage(this.task.getPath().getDisplayName());
            this.presenter.startTask(this.task);
        }
    }
}
