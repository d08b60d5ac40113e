/*
 * Background task that asks any attached transport service to stop and waits two seconds. It then
 * marks every abortable transfer task in the account database as ABORT inside one transaction, so
 * either all updates are committed or none are.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

class ClearPendingTransTask extends AsyncTask<Void, Void, Void> {
    final FileTransportList list;

    ClearPendingTransTask(FileTransportList list) {
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (list.transportService != null) {
            list.transportService.requestStop();
            try {
                // Gives the stopping service two seconds before rows are rewritten; an interrupt
                // only ends the wait early.
                Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
            } catch (InterruptedException e) {
                // ignore
            }
        }

        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        try {
            List<TransferTask> tasks = TransTaskDao.listAll(database);
            for (TransferTask task : tasks) {
                // Tasks that are not abortable keep their current status.
                if (!task.isAbortable()) {
                    continue;
                }
                task.setStatus(TransferTask.TransStatus.ABORT);
                TransTaskDao.update(database, task);
            }

            // Without this mark, endTransaction rolls back every update made in the loop.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return null;
    }
}
