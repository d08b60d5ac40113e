/*
 * Watches a file descriptor being closed and, when the close is clean, hands the file off for
 * upload on the provider's executor.
 */
package norravio.android.provider;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import norravio.android.model.json.WeChatMiniProgramData;

class FileCloseListener implements ParcelFileDescriptor.OnCloseListener {
    final NorravioCloudProvider provider;
    final String tag;
    final File file;

    FileCloseListener(NorravioCloudProvider v2Cloud,
                      String str,
                      File file) {
        this.provider = v2Cloud;
        this.tag = str;
        this.file = file;
    }

    @Override
    public void onClose(IOException iOException) {
        // Uploads are skipped when the close reported an error or when the tag equals the decoded
        // fixed value.
        if (!this.tag.equals(WeChatMiniProgramData.decode(""))
                && iOException == null) {
            this.provider.executor.execute(new UploadRunnable(this));
        }
    }
}
