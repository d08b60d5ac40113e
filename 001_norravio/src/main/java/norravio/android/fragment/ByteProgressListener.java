/*
 * Turns byte counts from a slow-progress callback into whole percentages for a file transfer task.
 */
package norravio.android.fragment;

import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioFile;

class ByteProgressListener extends SlowProgressCallback {
  final FileTransferTask task;
  final NorravioFile     file;

  ByteProgressListener(FileTransferTask fileTransferTask, NorravioFile file) {
    this.task = fileTransferTask;
    this.file = file;
  }

  @Override
  protected void onSlowProgress(long uploaded) {
    // An empty file reports 100 only when zero bytes are counted, so it never divides by zero;
    // otherwise 50 of 200 bytes gives 50.
    if (file.getSize() == 0) {
      if (uploaded == 0) {
        task.reportProgress(100);
      }
    } else
      task.reportProgress((int) (uploaded * 100 / file.getSize()));
  }
}
