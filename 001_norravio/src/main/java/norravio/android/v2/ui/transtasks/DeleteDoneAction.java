/*
 * Success action of deleteTask. It tells the view that the task's deletion has finished.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransferTask;

import rx.functions.Action1;

class DeleteDoneAction implements Action1<Void> {

    final TransferTasksPresenterImpl presenter;

    final TransferTask task;

    DeleteDoneAction(final TransferTasksPresenterImpl presenterImpl,
            final TransferTask transferTask) {
        presenter = presenterImpl;
        task = transferTask;
    }

    @Override
    public void call(Void result) {
        presenter.view.showTaskDone(task);
    }
}
