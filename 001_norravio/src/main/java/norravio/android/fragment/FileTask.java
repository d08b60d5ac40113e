package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TransferState;

class FileTask extends AsyncTask<NorravioFile, Integer, TransferState> {
    final TaskFragment owner;

    FileTask(TaskFragment owner) {
        this.owner = owner;
    }


    @Override
    protected TransferState doInBackground(NorravioFile... params) {
        final NorravioFile file = params[0];
        return DelegateStrings.transferFile(file, this, new FileProgressListener(this, file));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        owner.progressListener.onIndexSelected(values[0]);
    }

    @Override
    protected void onPostExecute(TransferState state) {
        owner.resultCallback.onDelegateChosen(state);
    }

  final void reportProgress(int percent) {
    publishProgress(percent);
  }
}
