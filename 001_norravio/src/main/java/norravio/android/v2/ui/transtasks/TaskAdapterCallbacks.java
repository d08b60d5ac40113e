/*
 * Callbacks that a task list adapter uses to report a row's retry or delete and a change in item
 * count.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransferTask;

public interface TaskAdapterCallbacks {
    void onRetry(TransferTask task);
    void onDelete(TransferTask task);
    void onCountChanged(int count);
}
