/*
 * Acts on an object as an Rx source. It makes one API call, then in a single database transaction
 * marks the current directory's metadata invalid and removes the local copy, passing whether the
 * path is a favorite or lies under one. It then completes or reports the error.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.DatabaseManager;
import norravio.android.connection.NorravioApi2;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectMetadataDao;
import norravio.android.delegate.CacheFavorites;
import norravio.android.utils.FileOpenUtils;

import rx.Observable;
import rx.Subscriber;

class ObjectDeleteTask implements Observable.OnSubscribe<Void> {

  final FileInfoPresenter presenter;
  final NorravioObject norravioObject;

  ObjectDeleteTask(FileInfoPresenter presenter, NorravioObject norravioObject) {
    this.presenter = presenter;
    this.norravioObject = norravioObject;
  }

  @Override public void call(Subscriber<? super Void> subscriber) {
    try {
      NorravioApi2.touchObject(norravioObject);
      SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
      // Invalidation and local removal commit together. If either throws, endTransaction in
      // finally ends the transaction without committing it, and the exception reaches onError.
      db.beginTransaction();
      try {
        ObjectMetadataDao.markInvalid(db, presenter.directory);
        boolean isFavorite = CacheFavorites.isFavoriteOrChild(norravioObject.getPath());
        FileOpenUtils.removeLocalObject(db, norravioObject, isFavorite);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
