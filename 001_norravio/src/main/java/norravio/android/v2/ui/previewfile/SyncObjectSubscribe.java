/*
 * Observable source that deletes an object on the server and then updates the local database,
 * refreshing the parent directory row and removing the object inside one transaction. Because the
 * server call comes first, a failure there leaves the local database untouched. Any exception,
 * from the server or the database, goes to onError instead of onCompleted.
 */
package norravio.android.v2.ui.previewfile;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.ObjectUtils;

import rx.Observable;
import rx.Subscriber;

class SyncObjectSubscribe implements Observable.OnSubscribe<Void> {
    final PreviewFilePresenterImpl presenter;
    final NorravioObject object;

    SyncObjectSubscribe(PreviewFilePresenterImpl presenter, NorravioObject object) {
        this.presenter = presenter;
        this.object = object;
    }

    public void call(Subscriber<? super Void> subscriber) {
        try {
            ConnectionApi.deleteObject(object);

            SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
            database.beginTransaction();
            try {
                // The parent is looked up by parent id within the object's own sandbox; if the
                // result is not a directory, no parent update happens.
                NorravioObject parent = ObjectDao.findObject(database, object.getParentID(),
                        object.getPath().getSandbox().getSandboxId());
                if (parent instanceof NorravioDirectory) {
                    ObjectDao.updateDirectory(database, (NorravioDirectory) parent);
                }
                // Whether the path lies under a favorite decides if removeObject also notifies
                // about favorites.
                boolean notifyFavorite = FavoriteCacheManager.isUnderFavorite(object.getPath());
                ObjectUtils.removeObject(database, object, notifyFavorite);
                // Without this mark, endTransaction rolls back every change made above.
                database.setTransactionSuccessful();
            } finally {
                // Runs even when a step throws, so the transaction is closed before the error
                // reaches the outer catch.
                database.endTransaction();
            }

            subscriber.onCompleted();
        } catch (Exception ex) {
            subscriber.onError(ex);
        }
    }
}
