/*
 * Row callbacks for start and remove actions, and for a change in the task count.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

public interface TaskItemListener {
    void onTaskStart(TransTask task);

    void onTaskRemove(TransTask task);

    void onTaskCountChanged(int taskCount);
}
