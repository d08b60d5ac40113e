/*
 * Performs a rename as an RxJava OnSubscribe, once for each subscription. First the server-side
 * rename runs through AccountApi with the stored new name. Then the cached entry for the
 * presenter's current directory is marked invalid in the local database, so the next listing
 * reloads. The subscriber gets onCompleted only when both steps succeed. Any exception from either
 * step goes to onError instead.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AppPreferences;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;

import rx.Observable;
import rx.Subscriber;

class DeleteOnSubscribe implements Observable.OnSubscribe<Void> {

    final NorravioObject object;
    final FileInfosPresenter presenter;
    final String newName;

    DeleteOnSubscribe(FileInfosPresenter fileInfosPresenter, NorravioObject norravioObject, String str) {
        this.presenter = fileInfosPresenter;
        this.object = norravioObject;
        this.newName = str;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            AccountApi.renameObject(this.object, this.newName);
            SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
            // The invalidation runs in its own transaction. If markInvalid throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the change back. The
            // exception then reaches onError.
            db.beginTransaction();
            try {
                ObjectDao.markInvalid(db, ObjectDao.getDirectory(db, this.presenter.directory.getPath()));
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
