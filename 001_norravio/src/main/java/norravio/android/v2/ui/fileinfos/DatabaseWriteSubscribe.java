/*
 * Observable source that checks the connection for one object, then saves the presenter's current
 * directory and removes the object from the local database in one SQLite transaction, passing
 * along whether the object lies under a favorite. It emits no items: success ends in onCompleted,
 * and any exception, including one from the connection check, goes to onError.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.ObjectUtils;

import rx.Observable;
import rx.Subscriber;

class DatabaseWriteSubscribe implements Observable.OnSubscribe<Void> {

    final FileInfosPresenter owner;
    final NorravioObject object;

    DatabaseWriteSubscribe(FileInfosPresenter owner, NorravioObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            // Runs before the transaction opens, so if it throws, the database is never touched.
            ConnectionApi.checkConnection(object);

            SQLiteDatabase database = AccountManager2.getInstance()
                    .getDatabase();
            database.beginTransaction();
            try {
                ObjectDao.saveDirectory(database, owner.directory);
                boolean isUnderFavorite = FavoriteCacheManager
                        .isUnderFavorite(object.getPath());
                ObjectUtils.removeObject(database, object, isUnderFavorite);
                database.setTransactionSuccessful();
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful was reached, so a
                // failure in either write undoes both.
                database.endTransaction();
            }
            subscriber.onCompleted();

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
