package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import norravio.android.dao.TransTask;

public interface TransTasksContract extends BasePresenter {
    /**
     * Puts every aborted task back into the waiting state.
     */
    void startAllTasks();

    /**
     * Handle the user action to start task.
     * @param task Task selected to be started.
     */
    void startTask(TransTask task);

    /**
     * Loads the task list and passes it to the view together with the flag.
     * @param isTopOfList flag handed on to the view
     */
    void loadTasks(boolean isTopOfList);

    /**
     * A batch clean action, deleting every task that is not running.
     */
    void clearNonRunningTasks();

    /**
     * Puts an aborted task back into the waiting state.
     * @param task the aborted task
     */
    void abortTask(TransTask task);

    void removeTasks();
}
