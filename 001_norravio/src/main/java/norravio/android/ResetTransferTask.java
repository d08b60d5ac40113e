/*
 * Resets transfers off the main thread. It stops the transport service if one is present and
 * waits, then marks every in-progress task as aborted within one database transaction.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

class ResetTransferTask extends AsyncTask<Void, Void, Void> {
  final FileTransportList list;

  ResetTransferTask(FileTransportList list) {
    this.list = list;
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (list.transportService != null) {
      list.transportService.stopAll();
      try {
        // The two-second pause gives stopped transfers time to wind down before their rows are
        // rewritten. An interrupt only ends the wait early.
        Thread.sleep(TimeUnit.SECONDS.toMillis(2));
      } catch (InterruptedException ignored) {
      }
    }

    SQLiteDatabase database = AppSession.getInstance().getDatabase();
    // All status updates share one transaction. If any step throws, endTransaction runs without
    // the success mark and every change is rolled back.
    database.beginTransaction();
    try {
      List<TransTask> tasks = TransTaskDao.queryAllTasks(database);
      for (TransTask task : tasks) {
        if (task.isInProgress()) {
          task.setStatus(TransTask.TransStatus.ABORT);
          TransTaskDao.updateTask(database, task);
        }
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return null;
  }
}
