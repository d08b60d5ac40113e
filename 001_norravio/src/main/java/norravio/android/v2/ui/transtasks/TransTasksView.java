package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.dao.TransTask;

public interface TransTasksView extends BaseView<TransTasksContract> {
    /**
     * Show a message about a specific task.
     * @param taskToast display name of the task's path
     */
    void showMessage(String taskToast);

    void showTasks(List<TransTask> tasks);

    void showTasksWithFlag(List<TransTask> tasks, boolean flag);

    void showLoading(boolean visible);

    void showTaskStarted(TransTask task);

    void showTaskRemoved(TransTask task);

    void showTaskCompleted(TransTask task);

    void showTaskAborted(TransTask task);
}
