package norravio.android.fragment;

import norravio.android.connection.ThrottledProgressListener;
import norravio.android.dao.NorravioFile;

class ByteProgressListener extends ThrottledProgressListener {
  final FileTransferTask task;
  final NorravioFile     file;

  ByteProgressListener(FileTransferTask fileTransferTask, NorravioFile file) {
    this.task = fileTransferTask;
    this.file = file;
  }

  @Override
  protected void onProgress(long uploaded) {
    if (file.getSize() == 0) {
      if (uploaded == 0) {
        task.reportProgress(100);
      }
    } else
      task.reportProgress((int) (uploaded * 100 / file.getSize()));
  }
}
