/*
 * Reads the used cache size, stored as a long under the used_cachesize key in the counter table of
 * the account database. A missing row is treated as a fatal error rather than as zero.
 */
package norravio.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.PassCodeHelper;
import norravio.android.v2.service.uploadfiles.UploadFileStatus;

public class UsedCacheSizeDao {
    static final String USED_CACHESIZE = "used_cachesize";
    static final String EMPTY = "";
    static final String COUNTER_TABLE = "counter";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";

    public static long getUsedCacheSize() {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        return readUsedCacheSize(db);
    }

    private static long readUsedCacheSize(SQLiteDatabase db) {
        Cursor cursor = db.query(
                COUNTER_TABLE,
                new String[]{VALUE_COLUMN},
                UploadFileStatus.unscramble(EMPTY),
                new String[]{USED_CACHESIZE},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // Only the first matching row counts. Its value column is read as a long.
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }

        // This is reached only when no row matched. By then the finally block has already closed
        // the cursor.
        throw new FatalException(PassCodeHelper.unscramble((Object) EMPTY));
    }
}
