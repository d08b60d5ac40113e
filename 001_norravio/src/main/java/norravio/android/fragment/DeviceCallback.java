/*
 * Callback that receives the DownloadFileResult of a file task.
 */
package norravio.android.fragment;

import norravio.android.delegate.DataManager.DownloadFileResult;

public interface DeviceCallback {
    void onFileTaskResult(final DownloadFileResult result);
}
