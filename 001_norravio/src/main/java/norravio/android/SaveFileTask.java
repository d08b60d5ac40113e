/*
 * Copies the selector's source file to a chosen target on a background thread, then reports the
 * result on the main thread. If the host activity is still alive, dialog 1 is dismissed and a
 * toast shows success or failure. On success the media scanner is notified and the selector
 * finishes. The activity's saveTask reference is cleared in every case where the activity is still
 * alive.
 */
package norravio.android;

import java.io.File;
import java.io.IOException;

import norravio.android.common.ActivityAsyncTask;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonStrings;
import norravio.android.v2.util.MimeTypeHelper;

class SaveFileTask extends ActivityAsyncTask<File, Void, File, SaveAsSelector> {
    final SaveAsSelector activity2;

    public SaveFileTask(SaveAsSelector navigator, SaveAsSelector target) {
        super(target, 1);
        this.activity2 = navigator;
    }

    @Override
    protected File doInBackground(File... params) {
        // Only the first argument is used as the copy target.
        File targetFile = params[0];
        try {
            StorageUtils2.copyFile(this.activity2.sourceFile, targetFile);
            return targetFile;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File targetFile) {
        // When the activity is null or destroyed, nothing is shown, saveTask is left as it is, and
        // only the log line at the end runs.
        if (this.activity != null) {
            if (!this.activity.isActivityDestroyed()) {
                try {
                    this.activity.dismissDialog(1);
                    if (targetFile != null) {
                        ToastUtils.showToast(this.activity2, R.string.saved_successfully);
                        MimeTypeHelper.notifyMediaScanner(this.activity2, targetFile);
                        this.activity2.finish();
                    } else {
                        ToastUtils.showToast(this.activity2, R.string.failed_to_save);
                    }
                    // Returning from inside try skips the log line below, while finally still
                    // clears saveTask on both success and failure.
                    return;
                } finally {
                    this.activity.saveTask = null;
                }
            }
        }
        LogUtils.logNoop(SaveAsSelector.TAG, JsonStrings.getMessage(""));
    }
}
