/*
 * Stores cache records for downloaded favorite files in an SQLite table, one row per sandbox id
 * and path, with the version, directory flag, size and last modified time packed into a JSON text
 * column. Each operation has a form that takes an explicit SQLiteDatabase and a form that fetches
 * the shared database from NorravioGlobalHelper and delegates to it. Of those shared-database
 * forms, batchDelete, update and replace wrap the work in a transaction and the rest do not. Rows
 * are read back into DownloadedFavFileRecord objects by buildRecord, which reads columns by
 * position in QUERY_COLUMNS. Subtree deletes and listings match paths with an escaped LIKE prefix
 * after switching the connection to case-sensitive LIKE.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class DownloadedFavFileDAO {

    /**
     * Passed as the ESCAPE character to LIKE. Any literal '|' in a path is itself escaped by
     * doubling, so it cannot escape the character after it.
     */
    private static final String ESCAPE_VALUE = "|";

    private static final String WILDCARD_ONE = "_";

    private static final String WILDCARD_ZERO_OR_MORE = "%";

    /**
     * For example, "_" becomes "|_", so LIKE matches a literal underscore instead of any single
     * character.
     */
    private static final String ESCAPE_REPLACE_WILDCARD_ONE = ESCAPE_VALUE
            + WILDCARD_ONE;

    private static final String ESCAPE_REPLACE_ESCAPE_VALUE = ESCAPE_VALUE
            + ESCAPE_VALUE;

    private static final String ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE = ESCAPE_VALUE
            + WILDCARD_ZERO_OR_MORE;

    static final String TABLE_NAME = "downloaded_fav_file";

    static final String ID_COLUMN = "_id";

    static final String PATH_COLUMN = "path";

    static final String SND_ID_COLUMN = "snd_id";

    static final String OTHER_ATTR_COLUMN = "other_attr";

    private static final String TAG = DownloadedFavFileDAO.class
            .getSimpleName();

    private static final String OTHER_ATTR_KEY_VERSION = "version";

    private static final String OTHER_ATTR_KEY_IS_DIR = "isDir";

    private static final String OTHER_ATTR_KEY_SIZE = "size";

    private static final String OTHER_ATTR_KEY_LAST_MODIFIED_TIME = "mtime";

    /**
     * The order here fixes the index constants below. Adding or reordering a column means moving
     * the matching index.
     */
    private static final String[] QUERY_COLUMNS = new String[] {
            ID_COLUMN,
            SND_ID_COLUMN,
            PATH_COLUMN,
            OTHER_ATTR_COLUMN
    };

    private static final int ID_QUERY_INDEX = 0;

    private static final int SND_ID_QUERY_INDEX = 1;

    private static final int PATH_QUERY_INDEX = 2;

    /**
     * Position 3 holds OTHER_ATTR_COLUMN, the JSON attribute text.
     */
    private static final int CACHE_INFO_QUERY_INDEX = 3;

    /**
     * Builds the column values for a row. The id column is left out, so insert lets SQLite assign
     * it and update leaves the row's id alone. For example, version 3, file, size 1024 and mtime
     * 5000 store an object with version 3, isDir false, size 1024 and mtime 5000. A JSON failure
     * is turned into FatalException.
     */
    private static ContentValues convertToContentValues(NorravioPath path,
            long version, boolean isDir, long size, long lastModifiedTime) {
        ContentValues values = new ContentValues();
        values.put(SND_ID_COLUMN,
                path.getSandbox().getSandboxId());
        values.put(PATH_COLUMN, path.getNorravioPath());

        try {
            JSONObject jo = new JSONObject();
            jo.put(OTHER_ATTR_KEY_VERSION, version);
            jo.put(OTHER_ATTR_KEY_IS_DIR, isDir);
            jo.put(OTHER_ATTR_KEY_SIZE, size);
            jo.put(OTHER_ATTR_KEY_LAST_MODIFIED_TIME, lastModifiedTime);
            values.put(OTHER_ATTR_COLUMN, jo.toString());
        } catch (JSONException e) {
            throw new FatalException("Can not convert otherAttr to JSON", e);
        }

        return values;
    }

    /**
     * File form: stores isDir false with the given size.
     */
    public static DownloadedFavFileRecord insert(SQLiteDatabase db,
            NorravioPath path, long version, long size, long lastModifiedTime) {
        return insert(db, path, version, false, size, lastModifiedTime);
    }

    /**
     * Directory form: the size is fixed at 0, because the record constructor requires a
     * directory's size to be exactly 0.
     */
    public static DownloadedFavFileRecord insert(SQLiteDatabase db,
            NorravioPath path, long version, long lastModifiedTime) {
        return insert(db, path, version, true, 0, lastModifiedTime);
    }

    private static DownloadedFavFileRecord insert(SQLiteDatabase db,
            NorravioPath path, long version, boolean isDir, long size,
            long lastModifiedTime) {
        ContentValues values = convertToContentValues(path, version, isDir,
                size, lastModifiedTime);
        // insertOrThrow throws on a constraint failure instead of returning -1. The row id it
        // returns becomes the record's id.
        long rowId = db.insertOrThrow(TABLE_NAME, null, values);

        LogUtils.v(TAG, "Insert file cache: " + values);
        // The record is built from the arguments rather than read back. Its constructor checks run
        // after the row is already written.
        return isDir ? new DownloadedFavFileRecord(rowId, path, version,
                lastModifiedTime)
                : new DownloadedFavFileRecord(rowId, path, version, size,
                        lastModifiedTime);
    }

    public static DownloadedFavFileRecord insert(NorravioPath path,
            long version, long size, long lastModifiedTime) {
        return insert(path, version, false, size, lastModifiedTime);
    }

    public static DownloadedFavFileRecord insert(NorravioPath path,
            long version, long lastModifiedTime) {
        return insert(path, version, true, 0, lastModifiedTime);
    }

    private static DownloadedFavFileRecord insert(NorravioPath path,
            long version, boolean isDir, long size, long lastModifiedTime) {
        // Uses the shared database without opening a transaction.
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        return insert(db, path, version, isDir, size, lastModifiedTime);
    }

    public static boolean delete(SQLiteDatabase db, NorravioPath path) {
        // Matches on both path and sandbox id, so the same path in another sandbox is untouched.
        // Returns true when at least one row was removed.
        int rows = db.delete(TABLE_NAME, PATH_COLUMN + "="
                + "? AND " + SND_ID_COLUMN + "=?",
                new String[] {
                        path.getNorravioPath(),
                        Long.toString(path.getSandbox().getSandboxId())
                });
        return rows > 0;
    }

    public static boolean delete(NorravioPath path) {
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        return delete(db, path);
    }

    /**
     * Deletes each record by its path and sandbox rather than by its row id. No transaction is
     * opened here; the overload without a database opens one.
     */
    public static void batchDelete(SQLiteDatabase db,
            List<DownloadedFavFileRecord> records) {
        if (!records.isEmpty()) {
            for (DownloadedFavFileRecord record : records) {
                delete(db, record.getPath());
            }
        }
    }

    public static void batchDelete(List<DownloadedFavFileRecord> records) {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        // Every delete commits together. If any of them throws, endTransaction runs without
        // setTransactionSuccessful and all of them roll back.
        db.beginTransaction();
        try {
            batchDelete(db, records);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the row with the record's id, including path and sandbox id. If no
     * row has that id, nothing changes and no error is raised.
     */
    public static void update(SQLiteDatabase db, DownloadedFavFileRecord record) {
        ContentValues values = convertToContentValues(record.getPath(),
                record.getVersion(), record.isDir(), record.getSize(),
                record.getLastModifiedTime());
        String rowId = Long.toString(record.getId());
        db.update(TABLE_NAME, values, ID_COLUMN + "=?",
                new String[] {
                        rowId
                });
    }

    public static void update(DownloadedFavFileRecord record) {
        Preconditions.checkNotNull(record);
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            update(db, record);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Always writes a directory entry with size 0. The values carry no id, so an existing row is
     * replaced only if one of the table's unique constraints conflicts; otherwise a new row is
     * added.
     */
    public static void replace(NorravioPath path, long otherAttrVersion,
            long otherAttrLmt) {
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        db.beginTransaction();
        db.replace(TABLE_NAME, null, convertToContentValues(path,
                otherAttrVersion, true, 0L, otherAttrLmt));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Callers query with the same sandbox id, so the check normally holds. The version and mtime
     * keys are required: getLong throws and that becomes FatalException. The isDir and size keys
     * are optional and default to false and 0. For example, a row holding only version 2 and mtime
     * 10 becomes a file record of size 0.
     */
    private static DownloadedFavFileRecord buildRecord(Cursor c, NSSandbox sb) {
        Preconditions.checkArgument(sb.getSandboxId() == c
                .getLong(SND_ID_QUERY_INDEX),
                "Sandbox id not equal with selected item");
        long id = c.getLong(ID_QUERY_INDEX);
        NorravioPath path = NorravioPath.fromNorravioPath(c
                .getString(PATH_QUERY_INDEX), sb);
        String otherAttr = c.getString(CACHE_INFO_QUERY_INDEX);
        long version;
        boolean isDir;
        long size;
        long lastModifiedTime;
        try {
            JSONObject jo = new JSONObject(otherAttr);
            version = jo.getLong(OTHER_ATTR_KEY_VERSION);
            isDir = jo.optBoolean(OTHER_ATTR_KEY_IS_DIR);
            size = jo.optLong(OTHER_ATTR_KEY_SIZE);
            lastModifiedTime = jo.getLong(OTHER_ATTR_KEY_LAST_MODIFIED_TIME);
        } catch (JSONException e) {
            throw new FatalException("Can not parse otherAttr: " + otherAttr, e);
        }

        return isDir ? new DownloadedFavFileRecord(id, path, version,
                lastModifiedTime)
                : new DownloadedFavFileRecord(id, path, version, size,
                        lastModifiedTime);
    }

    /**
     * Returns the first row for the path in its sandbox, or null if there is none. The cursor is
     * closed in finally, even when buildRecord throws.
     */
    public static DownloadedFavFileRecord get(SQLiteDatabase db,
            NorravioPath path) {
        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS, PATH_COLUMN + "=? AND "
                + SND_ID_COLUMN + "=?", new String[] {
                path.getNorravioPath(),
                Long.toString(path.getSandbox().getSandboxId())
        }, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return buildRecord(c, path.getSandbox());
        } finally {
            c.close();
        }
    }

    public static DownloadedFavFileRecord get(NorravioPath path) {
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        return get(db, path);
    }

    public static void deleteAllChildren(SQLiteDatabase db,
            NorravioPath rootPath) {
        // Make LIKE case-sensitive.
        db.execSQL("PRAGMA case_sensitive_like = 1");

        // Escape LIKE wildcards so the path is matched literally.
        String path = rootPath
                .getNorravioPath()
                .replace(ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE)
                .replace(WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE)
                .replace(WILDCARD_ZERO_OR_MORE,
                        ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE);

        // For a non-root path a "/" is added, so "/a" matches "/a/x" but not "/ab" or "/a" itself.
        // For the root, the pattern is the root string followed by %. For example, "/my_dir"
        // becomes "/my|_dir/%".
        if (!rootPath.isRoot()) {
            path += "/";
        }
        path += WILDCARD_ZERO_OR_MORE;

        db.delete(
                TABLE_NAME,
                PATH_COLUMN + " LIKE ? ESCAPE ? AND " + SND_ID_COLUMN + "=?",
                new String[] {
                        path, ESCAPE_VALUE,
                        Long.toString(rootPath.getSandbox().getSandboxId())
                });

        LogUtils.v(TAG, "Delete all children under: " + rootPath);
    }

    /**
     * Clears the table across every sandbox.
     */
    public static void deleteAll(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
        LogUtils.i(TAG, "Delete all favorite files");
    }

    public static void deleteAll() {
        deleteAll(NorravioGlobalHelper.instance().getDB());
    }

    public static void deleteAllChildren(NorravioPath rootPath) {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        deleteAllChildren(db, rootPath);
    }

    /**
     * Builds the same pattern as deleteAllChildren, so listing and deleting cover the same rows.
     * Returns an unmodifiable list, which is empty when nothing matches.
     */
    public static List<DownloadedFavFileRecord> listFileCachesWithSpecialFavorite(
            SQLiteDatabase db, NorravioPath rootPath) {
        // Make LIKE case-sensitive.
        db.execSQL("PRAGMA case_sensitive_like = 1");

        // The escape character must be doubled first. Otherwise the "|" added in front of each '_'
        // and '%' would be doubled again and stop escaping them.
        String path = rootPath
                .getNorravioPath()
                .replace(ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE)
                .replace(WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE)
                .replace(WILDCARD_ZERO_OR_MORE,
                        ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE);
        if (!rootPath.isRoot()) {
            path += "/";
        }
        path += WILDCARD_ZERO_OR_MORE;

        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS,
                PATH_COLUMN + " LIKE ? ESCAPE ? AND " + SND_ID_COLUMN + "=?",
                new String[] {
                        path, ESCAPE_VALUE,
                        Long.toString(rootPath.getSandbox().getSandboxId())
                }, null, null, null);

        try {
            List<DownloadedFavFileRecord> result = new ArrayList<>();
            // moveToNext starts before the first row, so the loop visits every matched row.
            while (c.moveToNext()) {
                DownloadedFavFileRecord record = buildRecord(c, 
                        rootPath.getSandbox());
                result.add(record);
            }
            return Collections.unmodifiableList(result);
        } finally {
            c.close();
        }
    }

    public static List<DownloadedFavFileRecord> listFileCachesWithSpecialFavorite(
            NorravioPath path) {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        return listFileCachesWithSpecialFavorite(db, path);
    }

}
