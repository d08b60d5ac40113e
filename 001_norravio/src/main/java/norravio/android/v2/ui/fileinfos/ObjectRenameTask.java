/*
 * Renames an object through the API. Inside a transaction it then marks the current directory's
 * stored metadata invalid, and finally completes or forwards the error.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.DatabaseManager;
import norravio.android.connection.NorravioApi2;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectMetadataDao;

import rx.Observable;
import rx.Subscriber;

class ObjectRenameTask implements Observable.OnSubscribe<Void> {
  final FileInfoPresenter presenter;
  final NorravioObject norravioObject;
  final String newName;

  ObjectRenameTask(FileInfoPresenter presenter, NorravioObject norravioObject, String newName) {
    this.presenter = presenter;
    this.norravioObject = norravioObject;
    this.newName = newName;
  }

  @Override public void call(Subscriber<? super Void> subscriber) {
    try {
      NorravioApi2.renameObject(norravioObject, newName);
      SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
      db.beginTransaction();
      // The directory is read again from the database by path instead of using the presenter's
      // in-memory copy.
      ObjectMetadataDao.markInvalid(db,
          ObjectMetadataDao.getDirectory(db, presenter.directory.getPath()));
      db.setTransactionSuccessful();
      db.endTransaction();
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
