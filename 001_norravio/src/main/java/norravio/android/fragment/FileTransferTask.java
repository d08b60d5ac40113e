package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.FileTaskResult;

class FileTransferTask extends AsyncTask<NorravioFile, Integer, FileTaskResult> {
  final ObjectLoaderFragment fragment;

  FileTransferTask(ObjectLoaderFragment objectLoaderFragment) {
    this.fragment = objectLoaderFragment;
  }

  @Override
  protected FileTaskResult doInBackground(NorravioFile... files) {
    NorravioFile file = files[0];
    return FileListDelegate.downloadFile(file,
            this,
            new ByteProgressListener(this, file));
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    fragment.owner.onOptionSelected(values[0]);
  }

  @Override
  protected void onPostExecute(FileTaskResult result) {
    fragment.loadListener.onFileLoaded(result);
  }

  final void reportProgress(int percent) {
    publishProgress(percent);
  }
}
