/*
 * Runs after a file descriptor closes cleanly: it logs the file name with a decoded suffix, then
 * asks the upload service to start if uploads are enabled.
 */
package norravio.android.provider;

import norravio.android.utils.LogUtils;
import norravio.android.v2.service.uploadfiles.UploadFilesService;
import norravio.android.wxapi.StringDecoder;

class UploadRunnable implements Runnable {
    final FileCloseListener closeListener;

    UploadRunnable(FileCloseListener fileCloseListener) {
        this.closeListener = fileCloseListener;
    }

    @Override
    public void run() {
        LogUtils.verbose("NorravioCloudProvider",
                new StringBuilder().insert(0,
                        this.closeListener.file.getName())
                        .append(StringDecoder.decode(""))
                        .toString());
        // The provider's context is reached through the close listener, which holds both the file
        // and the provider.
        UploadFilesService.startUploadIfEnabled(this.closeListener.provider.getContext());
    }

}
