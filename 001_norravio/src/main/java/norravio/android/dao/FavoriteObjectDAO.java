/*
 * Persists favorite files and directories, keyed by sandbox id and path, in the favorites table.
 * Folder and file counts, total size, download and scan times, latest event id and a
 * list-directory failure flag are stored in one JSON column. Writes go through
 * convertToContentValues. Reads go through buildFavoriteObject, which resolves the sandbox with
 * NSSandboxDAO on the same database and fills defaults for missing keys. Methods taking a database
 * leave transactions to the caller; the shared-database forms of insert and delete open their own.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class FavoriteObjectDAO {
    static final String TABLE_NAME = "favorites";

    static final String ID_COLUMN = "_id";

    static final String PATH_COLUMN = "path";

    static final String SND_ID_COLUMN = "snd_id";

    static final String OTHER_ATTR_COLUMN = "other_attr";

    private static final String TAG = FavoriteObjectDAO.class.getName();

    /**
     * These key strings are the stored format. Existing rows are read with optX calls, so renaming
     * a key makes old rows silently read back defaults.
     */
    private static final String OTHER_ATTR_KEY_NUM_FOLDERS = "num_of_folders";

    private static final String OTHER_ATTR_KEY_NUM_FILES = "num_of_files";

    private static final String OTHER_ATTR_KEY_TOTAL_SIZE = "total_size";

    private static final String OTHER_ATTR_KEY_DOWNLOADED_AT = "downloaded_at";

    private static final String OTHER_ATTR_KEY_SCANNED_AT = "scaned_at";

    private static final String OTHER_ATTR_KEY_IS_DIR = "is_dir";

    private static final String OTHER_ATTR_KEY_LATEST_EVENT_ID = "latestEventId";

    private static final String OTHER_ATTR_KEY_IS_FAIL_BY_LIST_DIR = "isFailByListDir";

    /**
     * The order here fixes the index constants below.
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

    private static final int OTHER_ATTR_QUERY_INDEX = 3;

    /**
     * A null time is written as 0. On reading, 0 comes back as a NorravioTime of 0 rather than
     * null, so null does not survive a round trip.
     */
    private static ContentValues convertToContentValues(NorravioPath path,
            boolean isDir, int numberOfFolders, int numberOfFiles,
            long totalSize, NorravioTime downloadedAt,
            NorravioTime scanedAt, long latestEvetntId, boolean isFailByListDir) {
        ContentValues values = new ContentValues();
        values.put(SND_ID_COLUMN,
                path.getSandbox().getSandboxId());
        values.put(PATH_COLUMN, path.getNorravioPath());

        try {
            JSONObject jo = new JSONObject();
            jo.put(OTHER_ATTR_KEY_NUM_FOLDERS, numberOfFolders);
            jo.put(OTHER_ATTR_KEY_NUM_FILES, numberOfFiles);
            jo.put(OTHER_ATTR_KEY_TOTAL_SIZE, totalSize);
            if (downloadedAt != null) {
                jo.put(OTHER_ATTR_KEY_DOWNLOADED_AT, downloadedAt.getEpochTime());
            } else {
                jo.put(OTHER_ATTR_KEY_DOWNLOADED_AT, 0L);
            }
            if (scanedAt != null) {
                jo.put(OTHER_ATTR_KEY_SCANNED_AT, scanedAt.getEpochTime());
            } else {
                jo.put(OTHER_ATTR_KEY_SCANNED_AT, 0L);
            }
            jo.put(OTHER_ATTR_KEY_IS_DIR, isDir);
            jo.put(OTHER_ATTR_KEY_LATEST_EVENT_ID, latestEvetntId);
            jo.put(OTHER_ATTR_KEY_IS_FAIL_BY_LIST_DIR, isFailByListDir);

            values.put(OTHER_ATTR_COLUMN, jo.toString());
        } catch (JSONException e) {
            throw new FatalException("Can not convert otherAttr to JSON", e);
        }

        return values;
    }

    /**
     * insertOrThrow throws on failure instead of returning -1. The returned object is built from
     * the arguments, including any null times, not read back from the row.
     */
    public static FavoriteObject insert(SQLiteDatabase db, NorravioPath path,
            boolean isDir, int numberOfFolders, int numberOfFiles,
            long totalSize, NorravioTime downloadedAt, NorravioTime scannedAt,
            long latestEventId, boolean isFailByListDir) {
        ContentValues values = convertToContentValues(path, isDir,
                numberOfFolders, numberOfFiles, totalSize, downloadedAt,
                scannedAt, latestEventId, isFailByListDir);
        long rowId = db.insertOrThrow(TABLE_NAME, null, values);

        FavoriteObject favoriteObject = new FavoriteObject(rowId, path, isDir,
                numberOfFolders, numberOfFiles, totalSize, downloadedAt,
                scannedAt, latestEventId, isFailByListDir);

        LogUtils.v(TAG, "Insert favorite object: " + favoriteObject);

        return favoriteObject;
    }

    /**
     * A new favorite starts with zero counts, no download or scan time, latest event id 0 and
     * isFailByListDir true. Those match the defaults buildFavoriteObject uses for rows without
     * those keys.
     */
    public static FavoriteObject insert(NorravioPath path, boolean isDir) {
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        db.beginTransaction();
        try {
            FavoriteObject favoriteObject = insert(db, path, isDir,
                    0, 0, 0, FavoriteObject.NONE_DOWNLOADED_AT,
                    FavoriteObject.NONE_SCANNED_AT, 0, true);
            db.setTransactionSuccessful();
            return favoriteObject;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the row with the object's id, including path and sandbox id. The
     * updated-row count is not checked, so a missing id changes nothing silently.
     */
    public static void update(SQLiteDatabase db, FavoriteObject favoriteObject) {
        ContentValues values = convertToContentValues(
                favoriteObject.getPath(),
                favoriteObject.isDir(),
                favoriteObject.getNumberOfFolders(),
                favoriteObject.getNumberOfFiles(),
                favoriteObject.getTotalSize(),
                favoriteObject.getDownloadedAt(),
                favoriteObject.getScannedAt(),
                favoriteObject.getLatestEventId(),
                favoriteObject.isFailByListDir());

        String rowId = Long.toString(favoriteObject.getId());

        db.update(TABLE_NAME, values, ID_COLUMN + "=?",
                new String[] {
                        rowId
                });

        LogUtils.v(TAG, "Update favorite object to: " + favoriteObject);
    }

    /**
     * Returns the number of rows removed for the path in its sandbox, 0 if none.
     */
    public static int delete(NorravioPath path) {
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();

        db.beginTransaction();
        int row = delete(db, path);
        db.setTransactionSuccessful();
        db.endTransaction();

        return row;
    }

    /**
     * Logs before deleting, so the message appears whether or not a row matched.
     */
    public static int delete(SQLiteDatabase db, NorravioPath path) {
        LogUtils.v(TAG, "Delete favorite object: " + path);
        return db.delete(TABLE_NAME, PATH_COLUMN + "="
                + "? AND " + SND_ID_COLUMN + "=?",
                new String[] {
                        path.getNorravioPath(), Long.toString(path.getSandbox()
                                .getSandboxId())
                });
    }

    /**
     * Removes favorites in every sandbox; deleteAllInSandbox limits this to one.
     */
    public static void deleteAll(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
        LogUtils.i(TAG, "Delete all favorite objects");
    }

    public static void deleteAll() {
        deleteAll(NorravioGlobalHelper.instance().getDB());
    }

    public static void deleteAllInSandbox(SQLiteDatabase db, NSSandbox sb) {
        db.delete(TABLE_NAME, SND_ID_COLUMN + "=?", new String[] {
                Long.toString(sb.getSandboxId())
        });
        LogUtils.i(TAG, "Delete all favorite objects in sandbox: "
                + sb.getSandboxId());
    }

    /**
     * For each row, the sandbox is looked up by id with NSSandboxDAO using the same database. When
     * the JSON is null or empty, every field keeps its default: counts and times 0, isDir true,
     * latest event id 0 and isFailByListDir true.
     */
    private static FavoriteObject buildFavoriteObject(SQLiteDatabase db,
            Cursor cursor) {
        long id = cursor.getLong(ID_QUERY_INDEX);
        long sndId = cursor.getLong(SND_ID_QUERY_INDEX);

        String path = cursor.getString(PATH_QUERY_INDEX);
        NorravioPath np = NorravioPath.fromNorravioPath(path,
                NSSandboxDAO.getSandbox(db, sndId));

        String otherAttrJson = cursor.getString(OTHER_ATTR_QUERY_INDEX);

        int numberOfFolders = 0;
        int numberOfFiles = 0;
        long totalSize = 0;
        long downloadedAt = 0;
        long scannedAt = 0;
        boolean isDir = true;
        long latestEventId = 0;
        boolean isFailByListDir = true;
        if (!TextUtils.isEmpty(otherAttrJson)) {
            try {
                JSONObject jo = new JSONObject(otherAttrJson);
                numberOfFolders = jo.optInt(OTHER_ATTR_KEY_NUM_FOLDERS);
                numberOfFiles = jo.optInt(OTHER_ATTR_KEY_NUM_FILES);
                totalSize = jo.optLong(OTHER_ATTR_KEY_TOTAL_SIZE);
                downloadedAt = jo.optLong(OTHER_ATTR_KEY_DOWNLOADED_AT);
                scannedAt = jo.optLong(OTHER_ATTR_KEY_SCANNED_AT);
                isDir = jo.optBoolean(OTHER_ATTR_KEY_IS_DIR, true);

                // optLong would return 0 for a missing key anyway. optBoolean without a default
                // returns false, though, so this has check is what keeps isFailByListDir true for
                // rows written without the key. For example, a row holding only num_of_files 3
                // reads back as a directory with 3 files that is marked failed by list dir.
                if (jo.has(OTHER_ATTR_KEY_LATEST_EVENT_ID)) {
                    latestEventId = jo.optLong(OTHER_ATTR_KEY_LATEST_EVENT_ID);
                }
                if (jo.has(OTHER_ATTR_KEY_IS_FAIL_BY_LIST_DIR)) {
                    isFailByListDir = jo
                            .optBoolean(OTHER_ATTR_KEY_IS_FAIL_BY_LIST_DIR);
                }
            } catch (JSONException e) {
                throw new FatalException("Can not parse otherAttr: "
                        + otherAttrJson, e);
            }
        }

        // Times always come back as non-null NorravioTime values, with 0 where nothing was stored.
        return new FavoriteObject(id, np, isDir, numberOfFolders,
                numberOfFiles, totalSize,
                new NorravioTime(downloadedAt),
                new NorravioTime(scannedAt), latestEventId, isFailByListDir);
    }

    /**
     * Looks up by row id. Returns null when no row has it; the cursor is closed either way.
     */
    public static FavoriteObject get(SQLiteDatabase db, long id) {
        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS, ID_COLUMN + "=?",
                new String[] {
                    Long.toString(id)
                }, null, null, null);

        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return buildFavoriteObject(db, c);
        } finally {
            c.close();
        }
    }

    public static FavoriteObject get(long id) {
        return get(NorravioGlobalHelper.instance().getDB(), id);
    }

    public static FavoriteObject get(NorravioPath path) {
        return get(NorravioGlobalHelper.instance().getDB(), path);
    }

    /**
     * Looks up by path within the path's own sandbox, returning null when absent.
     */
    public static FavoriteObject get(SQLiteDatabase db, NorravioPath path) {
        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS, PATH_COLUMN + "=? AND "
                + SND_ID_COLUMN + "=?", new String[] {
                path.getNorravioPath(),
                Long.toString(path.getSandbox().getSandboxId())
        }, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return buildFavoriteObject(db, c);
        } finally {
            c.close();
        }
    }

    /**
     * Covers all sandboxes and returns a modifiable list. c starts as null so the finally block
     * can skip close if query throws.
     */
    public static List<FavoriteObject> listFavorites(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(TABLE_NAME, QUERY_COLUMNS, null, null, null, null,
                    null);

            List<FavoriteObject> list = new ArrayList<>();
            while (c.moveToNext()) {
                list.add(buildFavoriteObject(db, c));
            }

            return list;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static List<FavoriteObject> listFavorites() {
        return listFavorites(NorravioGlobalHelper.instance().getDB());
    }

    /**
     * Same as listFavorites, but limited to rows with this sandbox id.
     */
    public static List<FavoriteObject> listFavoritesInSandbox(SQLiteDatabase db, NSSandbox sb) {
        Cursor c = null;
        try {
            c = db.query(TABLE_NAME, QUERY_COLUMNS, SND_ID_COLUMN + "=?",
                    new String[] {
                        Long.toString(sb.getSandboxId())
                    }, null, null, null);

            List<FavoriteObject> list = new ArrayList<>();
            while (c.moveToNext()) {
                list.add(buildFavoriteObject(db, c));
            }

            return list;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static List<FavoriteObject> listFavoritesInSandbox(NSSandbox sb) {
        return listFavoritesInSandbox(NorravioGlobalHelper
                .instance().getDB(), sb);
    }

    /**
     * Returns the favorites in the same sandbox whose path lies under this directory's path,
     * leaving out the directory itself. Case sensitivity of this LIKE follows the connection's
     * current case_sensitive_like setting. LIKE takes '_' and '%' in the name as wildcards and
     * needs no separator after it, so each row is also checked to start with the directory's path
     * and a separator.
     */
    public static List<FavoriteObject>
            listFavoritesInNorravioDirectory(NorravioDirectory nsDir) {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        // path!=? leaves out the directory's own row. The LIKE pattern is the raw path plus %,
        // with no escaping or separator.
        String where = SND_ID_COLUMN + "=? and path!=? and path like ?";
        long sid = nsDir.getPath().getSandbox().getSandboxId();
        String pathName = nsDir.getPath().getNorravioPath();
        // Adds a separator unless one is already there: "/docs" gives "/docs/", and "/" stays "/".
        // For example, the LIKE for "/docs" returns "/docs/a" and "/docsx"; the check below keeps
        // "/docs/a" and drops "/docsx".
        String prefix = pathName.endsWith("/") ? pathName : pathName + "/";
        String[] fars = new String[] {
                sid + "", pathName, pathName + "%"
        };

        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS, where, fars, null, null,
                null);
        List<FavoriteObject> objs = new ArrayList<>();

        if (c != null) {
            while (c.moveToNext()) {
                // regionMatches is called with ignoreCase true, so this prefix test ignores case.
                if (c.getString(PATH_QUERY_INDEX).regionMatches(true, 0, prefix, 0,
                        prefix.length())) {
                    objs.add(buildFavoriteObject(db, c));
                }
            }
            c.close();
        }

        return objs;
    }

}
