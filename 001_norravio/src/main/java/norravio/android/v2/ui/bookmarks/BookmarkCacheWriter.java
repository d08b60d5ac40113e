/*
 * Removes a bookmarked object on the server and then from the local database, as the body of an
 * Observable that emits no items. The remote delete runs first, so if it fails the local cache is
 * left as it was and the exception reaches the subscriber through onError. On success, onCompleted
 * lets the subscriber reload.
 */
package norravio.android.v2.ui.bookmarks;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.ObjectUtils;

import rx.Observable;
import rx.Subscriber;

class BookmarkCacheWriter implements Observable.OnSubscribe<Void> {
    final BookmarkPresenter presenter;
    final NorravioObject object;

    BookmarkCacheWriter(BookmarkPresenter bookmarkPresenter, NorravioObject norravioObject) {
        this.presenter = bookmarkPresenter;
        this.object = norravioObject;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super Void> subscriber) {
        try {
            ConnectionApi.deleteObject(this.object);
            SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
            database.beginTransaction();
            // Clearing the directory's children and removing the object share one transaction.
            // setTransactionSuccessful runs only after both succeed, and endTransaction sits in
            // finally, so an exception between the two rolls both back.
            try {
                ObjectDao.deleteChildren(database, this.presenter.directory);
                boolean isUnderFavorite = FavoriteCacheManager.isUnderFavorite(this.object.getPath());
                ObjectUtils.removeObject(database, this.object, isUnderFavorite);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
