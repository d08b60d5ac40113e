/*
 * Operations the transfer-tasks screen asks of its presenter: load tasks, delete a task, clear
 * finished tasks, and abort, retry all or retry one task.
 */
package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import norravio.android.dao.TransferTask;

public interface TransferTasksPresenter extends BasePresenter{

    void loadTasks();

    void deleteTask(TransferTask task);

    void clearFinished();

    void abortAll();

    void retryAll();

    void retryTask(TransferTask task);
}
