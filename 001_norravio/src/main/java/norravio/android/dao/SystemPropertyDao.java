/*
 * Reads and writes rows of the sys_property table, which keeps each property as a key column and a
 * value column. Every operation has an overload that takes an explicit SQLiteDatabase. A second
 * overload fetches the current database from the AccountManager2 singleton and delegates to it.
 * Writes go through replace. Reads return either a SystemProperty or only the value string.
 * Deletes remove rows by key or empty the whole table.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import norravio.android.AccountManager2;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.fileinfos.StringDecoder;

public final class SystemPropertyDao {

    private static final String TAG = "SystemPropertyDAO";
    private static final int VERSION = 1;
    static final String EMPTY = "";
    static final String TABLE_NAME = "sys_property";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";
    private static final int DEFAULT_ID = 0;

    public static void replaceProperty(SystemProperty prop) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        replaceProperty(db, prop);
    }

    public static void replaceProperty(SQLiteDatabase db, SystemProperty prop) {
        // replace returns the new row id, or -1 when the write fails, so a negative result is
        // turned into an SQLException instead of being dropped.
        long row = db.replace(TABLE_NAME, null, toContentValues(prop));

        if (row < 0) {
            throw new SQLException(StringDecoder.decodeString(""));
        }
    }

    public static SystemProperty findByKey(String key) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        return findByKey(db, key);
    }

    public static SystemProperty findByKey(SQLiteDatabase db, String key) {
        SystemProperty prop = null;
        // Only the first matching row is read. Column index DEFAULT_ID, which is 0, is taken as
        // the id, and column 1 is taken as the value.
        Cursor cursor = db.query(
                TABLE_NAME,
                new String[]{EMPTY, VALUE_COLUMN},
                LANSyncFailedException.unscramble(EMPTY),
                new String[]{key},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(DEFAULT_ID);
                String value = cursor.getString(1);
                prop = new SystemProperty(id, key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return prop;
    }

    public static void deleteProperty(SystemProperty prop) {
        // Only the key is used, so rows match whatever id or value the property carries.
        deleteByKey(prop.getKey());
    }

    public static void deleteProperty(SQLiteDatabase db, SystemProperty prop) {
        deleteByKey(db, prop.getKey());
    }

    public static void deleteByKey(String key) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        deleteByKey(db, key);
    }

    public static void deleteByKey(SQLiteDatabase db, String key) {
        db.delete(
                TABLE_NAME,
                StringDecoder.decodeString(""),
                new String[]{key});
    }

    public static void deleteAll() {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        deleteAll(db);
    }

    public static void deleteAll(SQLiteDatabase db) {
        // A null where clause makes SQLiteDatabase.delete remove every row of the table.
        db.delete(TABLE_NAME, null, null);
    }

    private static ContentValues toContentValues(SystemProperty prop) {
        // The property's id is never put into the row.
        ContentValues values = new ContentValues();
        values.put(KEY_COLUMN, prop.getKey());
        values.put(VALUE_COLUMN, prop.getValue());
        return values;
    }

    public static String getPropertyValue(String key) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        return getPropertyValue(db, key);
    }

    public static String getPropertyValue(SQLiteDatabase db, String key) {
        String value;
        // The result is null both when the key is missing and when findByKey caught an error. The
        // key is logged in either case.
        SystemProperty property = findByKey(db, key);
        if (property == null) {
            Logger.verbose(TAG,
                    new StringBuilder()
                            .insert(0, LANSyncFailedException.unscramble(EMPTY)).append(key)
                            .toString());
            value = null;

        } else {
            value = property.getValue();
            // Only the key is logged; values may hold tokens or pass codes
            Logger.error(TAG,
                    new StringBuilder()
                            .insert(0,
                                    LANSyncFailedException.unscramble(EMPTY))
                            .append(key).toString());
        }
        return value;
    }

    /** The value stored under key, or null. */
    public static String getStringValue(SQLiteDatabase db, String key) {
        // Unlike findByKey, this method does not catch exceptions from the query or the cursor, so
        // they reach the caller. It reads only the value column.
        Cursor cursor = db.query(TABLE_NAME, new String[]{VALUE_COLUMN}, KEY_COLUMN + " = ?",
                new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getValueByKey(String key) {
        return getStringValue(AccountManager2.getInstance().getDatabase(), key);
    }

    public static void saveProperty(AccountCredentials property) {
        // The credentials' name becomes the key and the token becomes the value, written through
        // replaceProperty on the account database.
        replaceProperty(new SystemProperty(property.getName(), property.getToken()));
    }

    public static void clearAllProperties() {
        deleteAll();
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeXorString(Object s) {
        return (String) s;
    }

    /**
     * Throws ClassCastException for an argument that is not a String, and NullPointerException for
     * null. An empty string gives an empty result.
     */
    public static String unscramble(Object obj) {
        String text = (String) obj;
        int length = text.length();
        char[] chars = new char[length];
        // Alternately XOR the characters with 57 and 52, working from the end
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (text.charAt(i) ^ 57);
            // This second decrement, together with the loop's own, moves two places on each pass.
            // For length 3, index 2 uses 57, index 1 uses 52 and index 0 uses 57, so the last
            // character always uses 57.
            i--;
            // This is reached right after index 0 was XORed with 57, which happens only for odd
            // lengths. Even lengths end through the loop condition.
            if (i < 0) {
                return new String(chars);
            }
            chars[i] = (char) (text.charAt(i) ^ 52);
        }
        return new String(chars);
    }
}
