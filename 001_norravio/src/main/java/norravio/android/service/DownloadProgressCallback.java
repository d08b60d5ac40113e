/*
 * Forwards per-file progress from a ProgressTask to the directory task's favorite, setting the
 * fixed index, the new percentage and status 13 before notifying the listener.
 */
package norravio.android.service;

class DownloadProgressCallback
extends ProgressTask {
    final DirectoryDownloadTask task;
    final int idx;

    DownloadProgressCallback(DirectoryDownloadTask task, long size, int index) {
        super(task, size);
        this.task = task;
        this.idx = index;
    }

    @Override
    protected void onProgress(int progress) {
        task.favorite.setCurrentDownloadingIndex(this.idx);
        task.favorite.setCurrentDownloadingProgress(progress);
        task.favorite.setSyncStatus(13);
        task.listener.onProgress(task.favorite);
    }
}
