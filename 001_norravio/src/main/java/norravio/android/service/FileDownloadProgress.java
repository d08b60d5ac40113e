/*
 * Download progress callback that writes each percent into the task's transfer record, sets the
 * downloading index to 1 and the sync status to 13, and then pushes the record to the service.
 */
package norravio.android.service;

class FileDownloadProgress extends DownloadProgressCallback {

    final LoadingStateText task;

    FileDownloadProgress(LoadingStateText task, long total) {
        super(task, total);
        this.task = task;
    }

    @Override
    protected void onProgressPercent(int percent) {
        task.transTask.setCurrentDownloadingIndex(1);
        task.transTask.setCurrentDownloadingProgress(percent);
        task.transTask.setSyncStatus(13);
        task.service.updateTransTask(task.transTask);
    }
}
