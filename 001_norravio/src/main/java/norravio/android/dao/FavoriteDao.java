/*
 * Keeps favorites in the "favorites" SQLite table and converts its rows to and from
 * FavoriteObject. toContentValues builds each row from a sandbox id, the path string and a JSON
 * text holding the remaining attributes, and readFavorite parses that JSON back, falling back to
 * defaults when keys are absent. Methods that take a SQLiteDatabase let callers run them inside
 * their own transaction. The wrappers without that parameter use the AppSession database instead,
 * and addFavorite and deleteFavoriteByPath also open a transaction of their own. Single-row
 * queries return null when nothing matches, and list queries return an empty list.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AppSession;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.EventTimestampComparator;
import norravio.android.lansync.ItemList;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;

public class FavoriteDao {
    private final static String LOG_TAG                 = "";
    /**
     * readFavorite reads the columns by index: 0 is the row id, 1 the sandbox id, 2 the path and 3
     * the JSON attribute text. Every query here passes this array, so this order must hold.
     */
    private final static String[] COLUMNS =                 {
        "",
        "",
        "",
        ""
    };

    /**
     * These are key names inside the JSON text stored under KEY_OTHER_ATTR, not table columns.
     * Renaming one would stop readFavorite from finding the values already stored under the old
     * name.
     */
    private final static String KEY_NUM_OF_FOLDERS = "num_of_folders";
    private final static String KEY_NUM_OF_FILES = "num_of_files";
    private final static String KEY_TOTAL_SIZE = "total_size";
    private final static String KEY_DOWNLOADED_AT = "downloaded_at";
    private final static String KEY_SCANNED_AT = "scaned_at";
    private final static String KEY_IS_DIR = "is_dir";
    private final static String KEY_LATEST_EVENT_ID = "latestEventId";
    private final static String KEY_IS_FAIL_BY_LIST_DIR = "isFailByListDir";

    private final static int FLAG_ONE = 1;
    private final static int FLAG_TWO = 2;
    private final static int FLAG_THREE = 3;
    private final static int FLAG_ZERO = 0;

    /**
     * Table and column names that other classes in this package can use.
     */
    static final String TABLE_FAVORITES = "favorites";
    static final String KEY_PATH = "path";
    static final String KEY_OTHER_ATTR = "other_attr";
    static final String EMPTY_VALUE = "";
    static final String EMPTY_KEY = "";

    private static ContentValues toContentValues(NorravioPath path, boolean isDir,
                                                 int numOfFolders, int numOfFiles, long totalSize,
                                                 NorravioTime downloadedAt,
                                                 NorravioTime scannedAt,
                                                 long latestEventId,
                                                 boolean isFailByListDir) {
        // The sandbox id is stored under EMPTY_KEY and the path under KEY_PATH. All other
        // attributes are packed into one JSON string, so adding an attribute needs no schema
        // change.
        ContentValues values = new ContentValues();
        values.put(EMPTY_KEY, path.getSandbox().getSandboxId());
        values.put(KEY_PATH, path.getNorravioPath());
        try {
            JsonBuilder json = new JsonBuilder();
            json.putInt(KEY_NUM_OF_FOLDERS, numOfFolders);
            json.putInt(KEY_NUM_OF_FILES, numOfFiles);
            json.putLong(KEY_TOTAL_SIZE, totalSize);
            // A null time is stored as 0. readFavorite later turns that into NorravioTime(0)
            // rather than null, so a favorite that was never downloaded reads back as epoch time
            // 0.
            if (downloadedAt != null) {
                json.putLong(KEY_DOWNLOADED_AT, downloadedAt.getEpochTime());
            } else {
                json.putLong(KEY_DOWNLOADED_AT, 0L);
            }
            if (scannedAt != null) {
                json.putLong(KEY_SCANNED_AT, scannedAt.getEpochTime());
            } else {
                json.putLong(KEY_SCANNED_AT, 0L);
            }
            json.putBoolean(KEY_IS_DIR, isDir);
            json.putLong(KEY_LATEST_EVENT_ID, latestEventId);
            json.putBoolean(KEY_IS_FAIL_BY_LIST_DIR, isFailByListDir);
            values.put(KEY_OTHER_ATTR, json.toString());
            return values;
        } catch (JSONException e) {
            throw new FatalException(EventTimestampComparator.decode(""), e);
        }
    }

    public static FavoriteObject insertFavorite(SQLiteDatabase database,
                                                NorravioPath path, boolean isDir,
                                                int numOfFolders, int numOfFiles,
                                                long totalSize,
                                                NorravioTime downloadedAt,
                                                NorravioTime scannedAt,
                                                long latestEventId,
                                                boolean isFailByListDir) {
        // insertOrThrow returns the new row id, which becomes the FavoriteObject id. It throws
        // SQLException when the insert fails, for example on a constraint violation.
        long id = database.insertOrThrow(TABLE_FAVORITES, null,
                toContentValues(path, isDir, numOfFolders, numOfFiles, totalSize,
                            downloadedAt, scannedAt, latestEventId, isFailByListDir));
        FavoriteObject favorite = new FavoriteObject(id, path, isDir,
                                                     numOfFolders, numOfFiles,
                                                     totalSize, downloadedAt,
                                                     scannedAt, latestEventId,
                                                     isFailByListDir);
        LogUtils.verbose(LOG_TAG, new StringBuilder().insert(0, EventTimestampComparator.decode("")).append(favorite).toString());
        return favorite;
    }

    /**
     * Inserts a fresh favorite with zero counts and size, no download or scan time, event id 0 and
     * isFailByListDir true. These are the same values readFavorite uses when the attribute text is
     * empty.
     */
    public static FavoriteObject addFavorite(NorravioPath path, boolean isDir) {
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        db.beginTransaction();
        try {
            FavoriteObject favorite = insertFavorite(db, path, isDir, 0, 0, 0L,
                                                     FavoriteObject.NONE_DOWNLOADED_AT,
                                                     FavoriteObject.NONE_SCANNED_AT,
                                                     0L,
                                                     true);
            // The transaction commits only if this line is reached. If insertFavorite throws,
            // endTransaction rolls the insert back and the exception propagates.
            db.setTransactionSuccessful();
            return favorite;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the whole row from the object's current fields, including the sandbox and path, and
     * matches it by the object's id. Nothing is returned, so an id with no matching row goes
     * unnoticed.
     */
    public static void updateFavorite(SQLiteDatabase db, FavoriteObject favorite) {
        ContentValues values = toContentValues(favorite.getPath(), favorite.isDir(),
                                               favorite.getNumberOfFolders(),
                                               favorite.getNumberOfFiles(),
                                               favorite.getTotalSize(),
                                               favorite.getDownloadedAt(),
                                               favorite.getScannedAt(),
                                               favorite.getLatestEventId(),
                                               favorite.isFailByListDir());

        String[] params = new String[1];
        params[0] = Long.toString(favorite.getId());

        db.update(TABLE_FAVORITES, values, EventTimestampComparator.decode(""), params);
        LogUtils.verbose(LOG_TAG, ItemList.decodeString("") + favorite);
    }

    public static int deleteFavoriteByPath(NorravioPath path) {
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        db.beginTransaction();
        try {
            // Runs the delete inside a transaction and returns how many rows it removed, which is
            // 0 if nothing matched.
            int n = deleteFavoriteByPathIn(db, path);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    public static int deleteFavoriteByPathIn(SQLiteDatabase db, NorravioPath path) {
        LogUtils.verbose(LOG_TAG, new StringBuilder().insert(0, EventTimestampComparator.decode("")).append(path).toString());

        // Binds two arguments in this order: the path string first, then the sandbox id as decimal
        // text.
        return db.delete(TABLE_FAVORITES, ItemList.decodeString(""),
                         new String[] {path
                                       .getNorravioPath(),
                                       Long
                                       .toString(
                                           path.getSandbox().getSandboxId())});
    }

    /**
     * Deletes every row. Because the caller supplies the database, this can be part of a larger
     * transaction, whereas clearFavorites uses the AppSession database directly.
     */
    public static void deleteAllFavorites(SQLiteDatabase db) {
        db.delete(TABLE_FAVORITES, null, null);
        LogUtils.info(LOG_TAG, ItemList.decodeString(""));
    }

    public static void clearFavorites() {
        deleteAllFavorites(AppSession.getInstance().getDatabase());
    }

    public static void deleteFavoritesBySandbox(SQLiteDatabase db, NSSandbox sandbox) {
        // The sandbox id is bound as its decimal text and is the only argument.
        db.delete(TABLE_FAVORITES, EventTimestampComparator.decode(""),
                  new String[] {
                      Long.toString(sandbox.getSandboxId())
                  });
        LogUtils.info(LOG_TAG, new StringBuilder().insert(0, ItemList.decodeString("")).append(sandbox.getSandboxId()).toString());
    }

    private static FavoriteObject readFavorite(SQLiteDatabase db, Cursor cursor) {
        long id = cursor.getLong(0);
        long sid = cursor.getLong(1);
        // Each row triggers a sandbox lookup through SandboxDao on the same database, so reading N
        // favorites makes N extra queries.
        NorravioPath path = NorravioPath.fromNorravioPath(cursor.getString(2),
                                                            SandboxDao.querySandbox(db, sid));
        String attrs = cursor.getString(3);

        // These defaults apply when the attribute text is null or empty: counts, size, times and
        // event id are 0, and both flags are true.
        int numOfFolders = FLAG_ZERO;
        int numOfFiles = FLAG_ZERO;
        long totalSize = 0;
        long downloadedAt = 0;
        long scannedAt = 0;
        boolean isDir = true;
        long latestEventId = 0;
        boolean isFailByListDir = true;
        if (!TextUtils.isEmpty(attrs)) {
            try {
                JsonBuilder json = new JsonBuilder(attrs);
                // The first five keys are read with getters that require them. The latest event id
                // and the failure flag are read only when present, and isDir falls back to true,
                // so rows without those three keys still load.
                numOfFolders = json.getInt(KEY_NUM_OF_FOLDERS);
                numOfFiles = json.getInt(KEY_NUM_OF_FILES);
                totalSize = json.getLong(KEY_TOTAL_SIZE);
                downloadedAt = json.getLong(KEY_DOWNLOADED_AT);
                scannedAt = json.getLong(KEY_SCANNED_AT);
                isDir = json.optBoolean(KEY_IS_DIR, true);
                if (json.has(KEY_LATEST_EVENT_ID)) {
                    latestEventId = json.getLong(KEY_LATEST_EVENT_ID);
                }
                isFailByListDir = json.has(
                    KEY_IS_FAIL_BY_LIST_DIR) ? json.getBoolean(
                        KEY_IS_FAIL_BY_LIST_DIR) : true;
            } catch (JSONException e) {
                // The raw attribute text is appended to the message, so a corrupt row can be
                // identified from the exception.
                throw new FatalException(new StringBuilder().insert(0, EventTimestampComparator.decode("")).append(attrs).toString(), e);
            }
        }

        // Stored times are always wrapped in NorravioTime, even when they are 0, so the returned
        // object never has a null time here.
        return new FavoriteObject(id, path, isDir, numOfFolders, numOfFiles,
                                  totalSize, new NorravioTime(downloadedAt),
                                  new NorravioTime(scannedAt), latestEventId,
                                  isFailByListDir);
    }

    public static FavoriteObject queryFavoriteById(SQLiteDatabase db, long id) {
        String[] params = new String[1];
        params[0] = Long.toString(id);
        // The id is the only argument. Only the first matching row is read.
        Cursor cursor = db.query(TABLE_FAVORITES, COLUMNS, ItemList.decodeString(""), params, null, null,
                                 null);
        try {
            if (cursor.moveToFirst()) {
                return readFavorite(db, cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    public static FavoriteObject getFavoriteById(long id) {
        return queryFavoriteById(AppSession.getInstance().getDatabase(), id);
    }

    public static FavoriteObject getFavoriteByPath(NorravioPath path) {
        return queryFavoriteByPath(AppSession.getInstance().getDatabase(), path);
    }

    public static FavoriteObject queryFavoriteByPath(SQLiteDatabase db, NorravioPath path) {
        // Binds two arguments in this order: the path string first, then the sandbox id as decimal
        // text.
        Cursor cursor = db.query(TABLE_FAVORITES, COLUMNS, ItemList.decodeString(""),
                                 new String[] {
                                     path.getNorravioPath(),
                                     Long.toString(
                                         path
                                             .getSandbox()
                                                 .getSandboxId())
                                 },
                                 null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return readFavorite(db, cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    public static List<FavoriteObject> queryAllFavorites(SQLiteDatabase db) {
        List<FavoriteObject> favorites = new ArrayList<FavoriteObject>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_FAVORITES, COLUMNS, null, null, null,
                              null, null);
            // A fresh cursor starts before the first row, so moveToNext visits every row,
            // including the first.
            while (cursor.moveToNext()) {
                favorites.add(readFavorite(db, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return favorites;
    }

    public static boolean hasFavoritesTable(SQLiteDatabase db) {
        // The SQL is built by filling EMPTY_VALUE and the table name into a format template.
        String sql = String.format(ItemList.decodeString(""), EMPTY_VALUE, TABLE_FAVORITES);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // Returns true when the query yields at least one row, and false for zero rows or for
            // any exception.
            return cursor.getCount() > FLAG_ZERO;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<FavoriteObject> getAllFavorites() {
        return queryAllFavorites(AppSession.getInstance().getDatabase());
    }

    public static boolean hasFavorites() {
        return hasFavoritesTable(AppSession.getInstance().getDatabase());
    }

    /**
     * Unlike queryAllFavorites, this method lets exceptions propagate; the finally block still
     * closes the cursor.
     */
    public static List<FavoriteObject> queryFavoritesBySandbox(SQLiteDatabase db,
                                                               NSSandbox sandbox) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_FAVORITES, COLUMNS, EventTimestampComparator.decode(""),
                              new String[] {
                                  Long
                                  .toString(
                                      sandbox.getSandboxId())
                              },
                              null, null, null);
            List<FavoriteObject> favorites = new ArrayList<FavoriteObject>();
            while (cursor.moveToNext()) {
                favorites.add(readFavorite(db, cursor));
            }
            return favorites;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<FavoriteObject> getFavoritesBySandbox(NSSandbox sandbox) {
        return queryFavoritesBySandbox(AppSession.getInstance().getDatabase(), sandbox);
    }

    public static List<FavoriteObject> getFavoritesUnderDirectory(NorravioDirectory dir) {
        SQLiteDatabase database = AppSession.getInstance().getDatabase();
        String sql = ItemList.decodeString("");
        String[] params = new String[3];
        // params[0] is the sandbox id as decimal text, for example sandbox 7 gives "7".
        params[0] = (new StringBuilder().insert(
                         0, dir.getPath().getSandbox().getSandboxId())
                     .toString());
        params[1] = dir.getPath().getNorravioPath();
        // params[2] is the directory path with "%" appended, for example "/a/b" becomes "/a/b%".
        params[2] = (new StringBuilder().insert(0, dir.getPath().getNorravioPath()).append("%").toString());

        Cursor cursor = database.query(TABLE_FAVORITES, COLUMNS, sql,
                                       params,
                                       null, null, null);

        List<FavoriteObject> resultList = new ArrayList<FavoriteObject>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                resultList.add(readFavorite(database, cursor));
            }
            cursor.close();
        }
        return resultList;
    }
}
