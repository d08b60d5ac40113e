/*
 * Success action of clearFinished. It passes the re-queried task list to the view's showTaskList.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransferTask;

import rx.functions.Action1;

class TasksFinishedAction implements Action1<List<TransferTask>> {

    final TransferTasksPresenterImpl presenter;

    TasksFinishedAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(List<TransferTask> tasks) {
        presenter.view.showTaskList(tasks);
    }
}
