/*
 * Deletes one object as an Rx source that emits no values. After an access check it opens a
 * database transaction, marks the presenter's directory invalid and removes the object, passing
 * whether its path lies under a favorite. The subscriber then gets either completion or the caught
 * exception.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AppPreferences;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.SyncUtils;

import rx.Observable;
import rx.Subscriber;

class DeleteObjectOnSubscribe implements Observable.OnSubscribe<Void> {
    final NorravioObject object;
    final FileInfosPresenter presenter;

    DeleteObjectOnSubscribe(FileInfosPresenter presenter, NorravioObject object) {
        this.presenter = presenter;
        this.object = object;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            AccountApi.checkAccess(object);
            SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
            // Both writes share one transaction, so if either one throws, endTransaction runs
            // without setTransactionSuccessful and both are rolled back.
            db.beginTransaction();
            try {
                ObjectDao.markInvalid(db, presenter.directory);
                boolean removeUnsync = FavoriteCacheManager.isUnderFavorite(object.getPath());
                SyncUtils.removeObject(db, object, removeUnsync);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Any exception, including one from checkAccess before the transaction starts, goes to
            // onError and is not rethrown.
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
