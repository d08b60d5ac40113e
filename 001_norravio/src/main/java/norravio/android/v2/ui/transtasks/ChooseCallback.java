/*
 * Subscriber for the file check in retryTask. It removes the task from the view when its file
 * exists; otherwise it shows a toast with the path's display name and then deletes the task.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransferTask;

import rx.functions.Action1;

class ChooseCallback implements Action1<Boolean> {

    final TransferTasksPresenterImpl presenter;

    final TransferTask task;

    ChooseCallback (final TransferTasksPresenterImpl presenterImpl,
            final TransferTask transferTask) {
        presenter = presenterImpl;
        task = transferTask;
    }


    @Override
    public void call(Boolean exist) {
        if (exist) {
            // file already exists
            presenter.view.showTaskRemoved(task);
        } else {
            presenter.view.showToast(task.getPath().getDisplayName());
            // At this point the task's status is WAITING, set by CheckFileEmitter, so deleteTask's
            // running-task guard lets it through. deleteTask also clears every subscription, this
            // one included, before the delete starts.
            presenter.deleteTask(task);
        }
    }
}
