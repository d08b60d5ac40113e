/*
 * Renames an object on the server, then deletes the local records stored for the presenter's
 * current directory. It emits no items, only completion or an error.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;

import rx.Observable;
import rx.Subscriber;

class RenameObjectOnSubscribe implements Observable.OnSubscribe<Void> {
    final FileInfosPresenter  presenter;
    final NorravioObject      object;
    final String newName;

    RenameObjectOnSubscribe(FileInfosPresenter presenter,
                            NorravioObject object,
                            String newName) {
        this.presenter = presenter;
        this.object = object;
        this.newName = newName;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // Any exception, from the rename or from the database, goes to onError; a failed rename
        // skips the local delete.
        try {
            // execute rename remote object
            ConnectionApi.rename(object, newName);

            // drop local records of the current directory
            SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
            // The query and the delete share one transaction. endTransaction in finally commits
            // only if setTransactionSuccessful was reached, and otherwise rolls back.
            database.beginTransaction();
            try {
                ObjectDao.deleteObjects(database, ObjectDao.queryObjects(database, presenter.directory.getPath()));
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Completion is signalled only after both the remote rename and the local delete have
            // succeeded.
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
