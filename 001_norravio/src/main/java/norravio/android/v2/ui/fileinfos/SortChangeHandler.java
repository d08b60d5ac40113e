/*
 * Applies a new sort order to the presenter's current directory and saves the directory's metadata
 * in a database transaction. The transaction is ended in finally, so a failed update is not
 * committed.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.DatabaseManager;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.ObjectMetadataDao;

import rx.functions.Action1;

class SortChangeHandler implements Action1<NorravioObjectSort> {
  final FileInfoPresenter presenter;

  SortChangeHandler(FileInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void call(NorravioObjectSort sort) {
    NorravioDirectory directory = presenter.directory;
    directory.setSortFunction(sort);
    SQLiteDatabase writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
    try {
      writableDatabase.beginTransaction();
      ObjectMetadataDao.update(writableDatabase, directory);
      writableDatabase.setTransactionSuccessful();
    } finally {
      writableDatabase.endTransaction();
    }
  }
}
