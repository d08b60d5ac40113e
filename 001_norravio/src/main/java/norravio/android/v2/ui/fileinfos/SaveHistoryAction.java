/*
 * Stores refreshed file metadata for the presenter's directory in one database transaction.
 * Existing rows for the directory are marked invalid, then the new object, stamped with the
 * current time and the directory id, replaces them.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AppPreferences;
import norravio.android.common.NorravioTime;
import norravio.android.connection.FileMetadata;
import norravio.android.dao.ObjectDao;

import rx.functions.Action1;

class SaveHistoryAction implements Action1<FileMetadata> {
    final FileInfosPresenter presenter;

    SaveHistoryAction(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(FileMetadata fileMetadata) {
        AppPreferences p = AppPreferences.getInstance();
        SQLiteDatabase db = p.getDatabase();
        db.beginTransaction();
        try {

            ObjectDao.markInvalid(db, this.presenter.directory);
            ObjectDao.replace2(db, fileMetadata.toObject(NorravioTime.now(),
                    this.presenter.directory.getId()));
            // Without this call endTransaction rolls back both steps, as it also does when either
            // step throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
