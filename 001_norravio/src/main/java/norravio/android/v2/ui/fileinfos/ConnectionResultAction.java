/*
 * Stores a listing fetched from a connection as the cached children of the presenter's current
 * directory, replacing whatever was cached before.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioTime;
import norravio.android.connection.ConnectionResult;
import norravio.android.dao.ObjectDao;

import rx.functions.Action1;

class ConnectionResultAction implements Action1<ConnectionResult> {
    final FileInfosPresenter presenter;

    ConnectionResultAction(FileInfosPresenter presenter) {this.presenter = presenter;}

    @Override
    public void call(ConnectionResult res) {
        SQLiteDatabase     db      = AccountManager2.getInstance().getWritableDatabase();

        // The delete and insert run in one transaction so that readers never see the directory
        // with its children removed but not yet replaced.
        db.beginTransaction();

        try {
            ObjectDao.deleteChildren(db, presenter.directory);
            // Each new object is stamped with the current time and the directory's id as its
            // parent.
            ObjectDao.insert(db, res.toNorravioObjects(NorravioTime.now(), presenter.directory.getId()));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
