/*
 * Success action of loadTasks. It passes the loaded task list to the view's showTasks.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransferTask;

import rx.functions.Action1;

class TasksLoadedAction implements Action1<List<TransferTask>> {

    final TransferTasksPresenterImpl presenter;

    TasksLoadedAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(List<TransferTask> tasks) {
        presenter.view.showTasks(tasks);
    }
}
