/*
 * Item action of the retryAll pipeline. It removes each requeued task from the view as the task is
 * emitted.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransferTask;

import rx.functions.Action1;

class TaskDeleteAction implements Action1<TransferTask> {

    final TransferTasksPresenterImpl presenter;

    TaskDeleteAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;

    }

    @Override
    public void call(TransferTask task) {
        presenter.view.showTaskRemoved(task);
    }
}
