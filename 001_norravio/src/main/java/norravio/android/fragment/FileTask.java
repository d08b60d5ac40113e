/*
 * Downloads one NorravioFile with CacheType.ORIGINAL through DataManager off the main thread,
 * relays progress to the TaskFragment's progressListener, and hands the DownloadFileResult to its
 * resultCallback.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.cache.CacheType;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.DataManager.DownloadFileResult;
import norravio.android.delegate.RemoteFileDownloader;

class FileTask extends AsyncTask<NorravioFile, Integer, DownloadFileResult> {
    final TaskFragment owner;

    FileTask(TaskFragment owner) {
        this.owner = owner;
    }


    @Override
    protected DownloadFileResult doInBackground(NorravioFile... params) {
        // Only the first parameter is downloaded; any further files are ignored.
        final NorravioFile file = params[0];
        return DataManager.downloadFile(file,
                new RemoteFileDownloader(file, CacheType.ORIGINAL, new FileProgressReporter(this, file), this));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread, and only the first published value is forwarded.
        owner.progressListener.onIndexSelected(values[0]);
    }

    @Override
    protected void onPostExecute(DownloadFileResult state) {
        // The field is cleared before the callback, so isRunning is already false while the
        // callback runs.
        owner.fileTask = null;
        owner.resultCallback.onDelegateChosen(state);
    }

  /**
   * Gives other classes in this package access to publishProgress, which AsyncTask keeps
   * protected.
   */
  final void reportProgress(int percent) {
    publishProgress(percent);
  }
}
