/*
 * View contract that the presenter and its action classes drive. It covers the loading indicator,
 * toasts, whole-list updates and single-task updates.
 */
package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.dao.TransferTask;

public interface TransferTasksView2 extends BaseView<TransferTasksPresenter>{

    void setLoading(boolean visible);

    /**
     * Receives the text to show. ChooseCallback passes the display name of the task's path.
     */
    void showToast(String textRes);

    void showTaskList(List<TransferTask> tasks);

    void showTasks(List<TransferTask> tasks);

    void showTaskAdded(TransferTask task);

    void showTaskStarted(TransferTask task);

    void showTaskDone(TransferTask task);

    void showTaskRemoved(TransferTask task);
}
