/*
 * Progress listener that ignores every progress report; uploadFile passes one to
 * ConnectionApi.upload when no task state has to be tracked.
 */
package norravio.android.v2.service.uploadfiles;

import norravio.android.connection.ThrottledProgressListener;

/**
 * No-operation progress callback
 */
class NoOpProgressCallback extends ThrottledProgressListener {
    final UploadFilesPresenterImpl presenter;

    NoOpProgressCallback(final UploadFilesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onProgress(long transferredSize) {
    }
}
