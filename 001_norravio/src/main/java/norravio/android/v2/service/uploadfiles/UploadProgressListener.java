/*
 * Subclasses the throttled progress reporter and keeps a presenter reference; its onProgress
 * override has an empty body.
 */
package norravio.android.v2.service.uploadfiles;

import norravio.android.connection.ThrottledProgressReporter;

class UploadProgressListener extends ThrottledProgressReporter {
  final UploadFilesPresenter presenter;

  UploadProgressListener(UploadFilesPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void onProgress(long bytesUploaded) {
  }
}
