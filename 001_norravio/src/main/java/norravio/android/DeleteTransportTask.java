/*
 * Deletes one file-transfer record off the main thread and then removes it from the list on
 * screen. doInBackground first asks the list's transport queue to cancel the transfer, then
 * deletes the stored record inside a database transaction. After that it removes the local file,
 * but only when that file lies in the scratch directory. onPostExecute runs on the UI thread,
 * drops the matching item from the list's store and passes the list back to updateList.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.StorageUtils2;

class DeleteTransportTask extends AsyncTask<Long, Void, Void> {
    final FileTransportList list;
    private final long transportId;

    public DeleteTransportTask(FileTransportList list, long transportId) {
        this.list = list;
        this.transportId = transportId;
        // An id of -1 is rejected at construction, before any task can run with it.
        Preconditions2.checkArgument(transportId != -1L);
    }

    @Override
    protected Void doInBackground(Long... params) {
        if (this.list.transportQueue != null) {
            boolean cancelled = this.list.transportQueue.cancelTask(this.transportId);
            if (cancelled) {
                try {
                    // The cancelled transfer gets two seconds to stop before its record and file
                    // are removed; an interrupt only ends the wait early.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                } catch (InterruptedException e) {
                }
            }
        }

        SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
        db.beginTransaction();

        File file;
        try {
            TransTask queryById = TransTaskDao.queryById(db, this.transportId);
            if (queryById != null) {
                TransTaskDao.deleteTask(db, queryById);
                file = queryById.getLocalFile();
            } else {
                file = null;
            }

            // The file reference is read inside the transaction, but the file is only deleted
            // after the transaction ends.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Files outside the scratch directory stay on disk; only their record is removed.
        if (file != null && StorageUtils2.isInScratchDir(file)) {
            file.delete();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        List<TransTask> items = this.list.transportStore.getItems();

        for (TransTask task : items) {
            if (task.getId() == transportId) {
                // Breaking right after remove keeps the for-each iterator from advancing past the
                // change to the list.
                items.remove(task);
                break;
            }
        }

        this.list.updateList(items);
    }
}
