/*
 * Deletes an object on the server, then updates the local database in one transaction. If the
 * parent is found and is a directory, it is marked invalid, and the object is removed from local
 * records with its favorite status passed along. An exception from the server call or the database
 * work goes to onError, and onCompleted follows only when every step succeeds.
 */
package norravio.android.v2.ui.previewfile;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AppSession;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.SyncUtils;

import rx.Observable;
import rx.Subscriber;

class DeleteObjectOnSubscribe implements Observable.OnSubscribe<Void> {
    final PreviewFilePresenter presenter;
    final NorravioObject object;

    DeleteObjectOnSubscribe(PreviewFilePresenter presenter, NorravioObject norravioObject) {
        this.presenter = presenter;
        object = norravioObject;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // If the server delete throws, the database is never opened or changed.
        try {
            AccountApi.delete(object);
            SQLiteDatabase db = AppSession.getInstance()
                                         .getDatabase();
            db.beginTransaction();
            try {
                NorravioObject parent = ObjectDao.findById(db,
                                                           object.getParentID(),
                                                           object.getPath()
                                                                 .getSandbox()
                                                                 .getSandboxId());
                if (parent instanceof NorravioDirectory) {
                    ObjectDao.markInvalid(db, (NorravioDirectory) parent);
                }
                boolean isFav = FavoriteCacheManager.isUnderFavorite(object.getPath());
                SyncUtils.removeObject(db, object, isFav);
                db.setTransactionSuccessful();
            } finally {
                // Calling endTransaction without setTransactionSuccessful rolls back, so a failure
                // during the parent lookup or the removal leaves local records unchanged.
                db.endTransaction();
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
