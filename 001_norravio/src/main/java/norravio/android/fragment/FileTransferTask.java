/*
 * Downloads one file in the background for a loader fragment, sending percent progress to the
 * fragment's owner and the result to its load listener.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.cache.CacheType;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.DataManager.DownloadFileResult;
import norravio.android.delegate.RemoteFileDownloader;

class FileTransferTask extends AsyncTask<NorravioFile, Integer, DownloadFileResult> {
  final ObjectLoaderFragment fragment;

  FileTransferTask(ObjectLoaderFragment objectLoaderFragment) {
    this.fragment = objectLoaderFragment;
  }

  @Override
  protected DownloadFileResult doInBackground(NorravioFile... files) {
    // Only the first argument is used; any further files passed to execute are ignored.
    NorravioFile file = files[0];
    return DataManager.downloadFile(file,
            new RemoteFileDownloader(file, CacheType.ORIGINAL, new ByteProgressListener(this, file), this));
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    fragment.owner.onOptionSelected(values[0]);
  }

  @Override
  protected void onPostExecute(DownloadFileResult result) {
    // The fragment's task reference is cleared before the listener runs, so the listener sees no
    // task in progress.
    fragment.fileTask = null;
    fragment.loadListener.onFileTaskResult(result);
  }

  /**
   * Called by the byte progress listener during the download; publishProgress delivers the value
   * to onProgressUpdate on the UI thread.
   */
  final void reportProgress(int percent) {
    publishProgress(percent);
  }
}
