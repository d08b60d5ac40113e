package norravio.android.dao;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;

/**
 * The cached objects' table under the name the v2 file screens use; the work is ObjectDao's.
 */
public final class ObjectMetadataDao {

    private ObjectMetadataDao() {
    }

    public static NorravioObject getByPathInSandbox(long sandboxId, String path) {
        return ObjectDao.findBySandboxPath(sandboxId, path);
    }

    public static NorravioDirectory getDirectory(SQLiteDatabase db, NorravioPath path)
            throws NorravioObjectNotFoundException {
        return ObjectDao.getDirectory(db, path);
    }

    /** Forgets the directory's listing tag, so that its next listing is fetched in full. */
    public static void markInvalid(SQLiteDatabase db, NorravioDirectory directory) {
        ObjectDao.markInvalid(db, directory);
    }

    public static void update(SQLiteDatabase db, NorravioObject object) {
        ObjectDao.update(db, object);
    }
}
