/*
 * Applies a chosen sort order to the presenter's current directory and persists it. The in-memory
 * directory is updated first, and then it is written to the account database inside a transaction.
 */
package norravio.android.v2.ui.fileinfos;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.ObjectDao;

import rx.functions.Action1;

class SortDirectoryAction implements Action1<NorravioObjectSort> {
    final FileInfosPresenter owner;

    SortDirectoryAction(FileInfosPresenter fileInfosPresenter) {
        this.owner = fileInfosPresenter;
    }

    @Override
    public void call(NorravioObjectSort norravioObjectSort) {
        NorravioDirectory norravioDirectory = this.owner.directory;
        norravioDirectory.setSortFunction(norravioObjectSort);
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        // If updateDirectory throws, endTransaction runs without the success mark and SQLite rolls
        // the write back, while the sort already set on the in-memory directory stays applied.
        try {
            database.beginTransaction();
            ObjectDao.updateDirectory(database, norravioDirectory);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
