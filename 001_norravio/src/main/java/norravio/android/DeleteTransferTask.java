/*
 * Deletes one transfer. In the background it cancels the task in the transport service if it is
 * running, removes its database record in a transaction, and then deletes its local file. On the
 * UI thread it drops the matching entry from the adapter's list and refreshes the list.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.FileUtils2;

class DeleteTransferTask extends AsyncTask<Long, Void, Void> {
    final FileTransportList transportList;
    private final long transferId;

    public DeleteTransferTask(FileTransportList transportList, long id) {
        this.transportList = transportList;
        this.transferId = id;
        // The id comes from the constructor, and -1 is rejected here, before execute runs. The
        // varargs later passed to doInBackground are ignored.
        Preconditions2.checkArgument(id != -1);
    }

    @Override
    protected Void doInBackground(Long... ids) {
        if (this.transportList.transportService != null && this.transportList.transportService.cancelTask(this.transferId)) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(2));
            } catch (InterruptedException e) {
            }
        }
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        // file is set only when a record was found. The local file is therefore removed only for a
        // record that was deleted, and only after the transaction has ended.
        File file = null;
        try {
            TransferTask transferTask = TransTaskDao.findById(database, this.transferId);
            if (transferTask != null) {
                TransTaskDao.delete(database, transferTask);
                file = transferTask.getLocalFile();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        if (file != null && FileUtils2.isExistingFile(file)) {
            file.delete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int i = 0;
        List<TransferTask> data = this.transportList.transAdapter.getTransfers();
        // Removes at most the first entry whose id matches. If no entry matches, the list is
        // passed on unchanged.
        while (i < data.size()) {
            if (data.get(i).getId() == this.transferId) {
                data.remove(i);
                break;
            }
            i++;
        }
        this.transportList.updateTransList(data);
    }
}
