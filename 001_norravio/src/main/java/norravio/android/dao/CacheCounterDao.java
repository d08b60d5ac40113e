/*
 * Reads the used cache size from one key-value row of the counter table in the session database.
 * It also provides a routine that XORs each character of a string with one of two fixed values.
 * getUsedCacheSize only fetches the database and hands it to the private query.
 */
package norravio.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import norravio.android.AppSession;
import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.AccountApi;
import norravio.android.v2.data.remote.api.MetaDataTypeConsts;

public class CacheCounterDao {

    /**
     * Table and column names the query reads from; the value column holds the counter as an
     * integer.
     */
    static final String TABLE_COUNTER = "counter";

    static final String COLUMN_KEY = "key";
    static final String COLUMN_VALUE = "value";

    static final String EMPTY = "";

    static final String KEY_USED_CACHESIZE = "used_cachesize";

    public static long getUsedCacheSize() {
        final SQLiteDatabase db = AppSession.getInstance().getDatabase();
        return queryUsedCacheSize(db);
    }

    /**
     * Reads the value column of the first row the decoded selection matches, binding
     * KEY_USED_CACHESIZE as its one argument. If no row matches, the loop body never runs, the
     * finally block closes the cursor and a FatalException is thrown, so no default such as zero
     * is ever returned.
     */
    private static long queryUsedCacheSize(SQLiteDatabase db) {
        Cursor c = db.query(TABLE_COUNTER, new String[]{COLUMN_VALUE},
                MetaDataTypeConsts.decode(""),
                new String[]{KEY_USED_CACHESIZE}, null, null, null);
        try {
            while (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        throw new FatalException(AccountApi.decode((Object) ""));
    }


    /**
     * Builds a string of the same length by walking from the last character to the first and
     * XOR-ing characters alternately with 1 and 27. For a three-character input, index 2 uses 1,
     * index 1 uses 27 and index 0 uses 1. The cast makes a non-String argument fail with
     * ClassCastException.
     */
    public static String unscramble(Object o) {
        String s = (String) o;
        char[] cs = new char[s.length()];
        final int MAGIC1 = 1;
        final int MAGIC2 = 27;
        int i = s.length() - 1;
        while (i >= 0) {
            cs[i] = (char) (s.charAt(i--) ^ MAGIC1);
            // Stops strings of odd length before the second XOR would read index -1.
            if (i < 0) break;
            cs[i] = (char) (s.charAt(i--) ^ MAGIC2);
        }
        return new String(cs);
    }

}
