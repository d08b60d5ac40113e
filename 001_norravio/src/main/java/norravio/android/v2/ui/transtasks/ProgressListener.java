/*
 * Callbacks for transferred bytes against total bytes, and for task counts together with
 * list-position and delete-all flags.
 */
package norravio.android.v2.ui.transtasks;

public interface ProgressListener {
    void updateTransferredBytes(long transferredBytes, long totalBytes);
    void updateTaskCounts(int unfinishedCount, int retryableCount,
            boolean isTopOfList, boolean isDeleteAllEnabled);
}
