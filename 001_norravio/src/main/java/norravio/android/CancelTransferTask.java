/*
 * Cancels one transfer in the background. It first asks the running transport service, if there is
 * one, to cancel the task, then marks the stored record as aborted inside a database transaction.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

class CancelTransferTask extends AsyncTask<Long, Void, Void> {
    final FileTransportList transportList;

    CancelTransferTask(FileTransportList transportList) {
        this.transportList = transportList;
    }

    @Override
    protected Void doInBackground(Long... id) {
        // Only the first id is read, so at least one id must be passed, and -1 is rejected.
        long transId = id[0];
        Preconditions2.checkArgument(transId != -1);
        if (this.transportList.transportService != null && this.transportList.transportService.cancelTask(transId)) {
            try {
                // The 2000 ms wait happens only when the service reported a cancellation. An
                // interrupt ends the wait early, but the record update still runs.
                Thread.sleep(TimeUnit.SECONDS.toMillis(2));
            } catch (InterruptedException e) {
            }
        }
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        try {
            TransferTask task = TransTaskDao.findById(database, transId);
            if (task != null && task.canAbort()) {
                task.setStatus(TransferTask.TransStatus.ABORT);
                TransTaskDao.update(database, task);
            }
            // Reached even when no record matches or the record can no longer be aborted, so the
            // commit then changes nothing.
            database.setTransactionSuccessful();
            return null;
        } finally {
            database.endTransaction();
        }
    }
}
