/*
 * Progress listener for resumed transfer tasks that turns byte counts into a percentage on the
 * task, marks the task running or done, and pushes updates to the view. It checks the presenter's
 * cancelled flag on each report and throws to abort the upload.
 */
package norravio.android.v2.service.uploadfiles;

import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ThrottledProgressListener;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

/**
 * the progress callback
 */
class UploadProgressCallback extends ThrottledProgressListener {
    final UploadFilesPresenterImpl presenter;
    final TransferTask transTask;
    final long totalSize;

    UploadProgressCallback(final UploadFilesPresenterImpl presenter, final long totalSize,
                           final TransferTask transTask) {
        this.presenter = presenter;
        this.totalSize = totalSize;
        this.transTask = transTask;
    }

    @Override
    protected void onProgress(long transferredSize) {
        // Cancellation surfaces as a 503 ServiceUnAvailable RequestException thrown from inside
        // the upload.
        if (presenter.cancelled) throw new RequestException(503, new RequestException.ErrorDetail("ServiceUnAvailable", "", ""));
        // Example: 50 of 200 bytes gives 25 percent, and a zero-byte file reporting zero bytes
        // counts as 100 percent.
        int percent = this.totalSize == 0L && 0L == transferredSize?100:(int)((transferredSize * 100L) / this.totalSize);
        // Stores bytes rounded down to the whole percent: 55 of 200 bytes gives 27 percent, which
        // becomes 200*27/100 = 54 bytes.
        this.transTask.setTransferredBytes(this.totalSize * (long)percent / 100L);
        // At 100 percent the task is marked DONE without notifying the view; resumeTransfer checks
        // that status and publishes the task after saving it.
        if (percent == 100) {
            transTask.setProgress(100);
            transTask.setFinishTime(NorravioTime.now());
            transTask.setStatus(TransferTask.TransStatus.DONE);
        } else {
            // The RUNNING status is written to the database only on the first transition, not on
            // every report.
            if (transTask.getStatus() != TransferTask.TransStatus.RUNNING) {
                transTask.setStatus(TransferTask.TransStatus.RUNNING);
                TransTaskDao.updateTask(transTask);
            }

            transTask.setProgress(percent);
            presenter.view.showTransTask(transTask);
        }
    }
}
