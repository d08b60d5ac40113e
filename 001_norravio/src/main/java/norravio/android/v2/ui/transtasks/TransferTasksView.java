/*
 * View contract for the transfer progress display: speeds and a progress summary.
 */
package norravio.android.v2.ui.transtasks;

public interface TransferTasksView {

    void showSpeed(long downloadInSeconds, long uploadInSeconds);

    void showProgress(int taskCount, int lastPosition, boolean hasDownloads, boolean hasUploads);
}
