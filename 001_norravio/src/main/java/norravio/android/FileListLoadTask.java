/*
 * Reads every transfer task from TransTaskDao on a background thread, then hands the list to the
 * FileTransportList screen on the UI thread.
 */
package norravio.android;

import android.os.AsyncTask;

import java.util.List;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

class FileListLoadTask extends AsyncTask<Void, Void, List<TransferTask>> {
    final FileTransportList self;

    public FileListLoadTask(FileTransportList fileTransportList) {
        this.self = fileTransportList;
    }

    @Override // android.os.AsyncTask
    protected List<TransferTask> doInBackground(Void... voidArr) {
        return TransTaskDao.listAllTasks();
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(List<TransferTask> list) {
        // A screen that is already finishing is left untouched.
        if (this.self.isFinishing()) {
            return;
        }
        this.self.updateTransList(list);
    }
}
