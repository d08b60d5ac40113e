/*
 * Turns byte counts reported through ThrottledProgressReporter into a percentage stored on a
 * TransTask. Progress is shown through the presenter's view, and the switch to RUNNING is
 * persisted via TransTaskDao. Once the presenter's cancelled flag is set, the next callback throws
 * a 503 RequestException instead.
 */
package norravio.android.v2.service.uploadfiles;

import static norravio.android.v2.constants.ServiceErrorCodes.ERR_SERVICE_UNAVAILABLE;

import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ThrottledProgressReporter;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTask.TransStatus;
import norravio.android.dao.TransTaskDao;

import org.apache.http.HttpStatus;

/**
 * handler for upload progress
 */
class UploadProgressHandler extends ThrottledProgressReporter {

  private final UploadFilesPresenter task;
  private final long totalSize;
  private final TransTask             transfer;

  UploadProgressHandler(UploadFilesPresenter task, long totalSize, final TransTask trans) {
    this.task              = task;
    this.totalSize         = totalSize;
    this.transfer          = trans;

  }

  @Override
  protected void onProgress(long uploadedBytes) {
    // Checked before any update, so a cancelled upload leaves the task untouched.
    if (task.cancelled) {
      throw new RequestException(
          HttpStatus.SC_SERVICE_UNAVAILABLE,
          new RequestException.ErrorDetail(ERR_SERVICE_UNAVAILABLE, "", ""));
    }

    int percentage;
    if (totalSize == 0 && uploadedBytes == 0) {
      percentage = 100;
    } else {
      // Integer division truncates: 9,999 of 10,000 bytes gives 99, so reaching 100 needs
      // uploadedBytes to reach totalSize.
      percentage = (int) (uploadedBytes * 100 / this.totalSize);
    }
    // Derived from the truncated percentage rather than uploadedBytes: 9,999 of 10,000 stores
    // 9,900.
    transfer.setTransferredSize(percentage * totalSize / 100);
    if (percentage == 100) {
      transfer.setProgress(100);
      transfer.setEndTime(NorravioTime.now());
      transfer.setStatus(TransStatus.DONE);
    } else {
      // The DAO is written only on the switch to RUNNING, not on every callback.
      if (transfer.getStatus() != TransStatus.RUNNING) {
        transfer.setStatus(TransStatus.RUNNING);
        TransTaskDao.updateTask(transfer);
      }
      transfer.setProgress(percentage);
      task.view.updateTransTask(transfer);
    }
  }
}
