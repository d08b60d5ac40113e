/*
 * Reads every stored transfer task on a background thread. It then passes the list to
 * FileTransportList.updateList on the UI thread, unless list.isDetached() reports true by that
 * time.
 */
package norravio.android;

import android.os.AsyncTask;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

class LoadTransportListTask extends AsyncTask<Void, Void, List<TransTask>> {

    public LoadTransportListTask(FileTransportList list) {
        this.list = list;
    }

    final FileTransportList list;

    @Override
    protected List<TransTask> doInBackground(Void... params) {
        return TransTaskDao.queryAllTasks();
    }

    @Override
    protected void onPostExecute(List<TransTask> transTasks) {
        if (this.list.isDetached()) return;
        this.list.updateList(transTasks);
    }
}
