/*
 * Defines the app's SQLite schema for sandboxes, object metadata, the file cache, favorites,
 * downloaded favorite files, system properties and transfer tasks, and builds or migrates it when
 * the framework opens the database. onCreate drops anything left over, creates every table,
 * trigger and index, then seeds a used_cachesize row in counter at 0. Three triggers on obj_cache
 * keep that row equal to the sum of cached sizes. onUpgrade falls through the per-version steps in
 * order up to version 4. The last step reads and rewrites favorite rows through the DAO classes.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.Preconditions;
import norravio.android.utils.LogUtils;

public class NorravioDBHelper extends SQLiteOpenHelper {
    private static final String TAG = SQLiteOpenHelper.class.getName();

    /**
     * Passed to the framework, which calls onUpgrade when this exceeds the stored version; raising
     * it also needs a new case in onUpgrade for the previous number, since onUpgrade rejects any
     * other target.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String DATABASE_NAME = "norravio.db";

    /**
     * magic is unique per row and available defaults to 1; databases from before version 3 get
     * other_attr through the ALTER statement in upgradeFromVerTwoToThree.
     */
    private static final String CREATE_TABLE_NSSANDBOX =
            "CREATE TABLE sandbox ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "magic INTEGER NOT NULL UNIQUE,"
                    + "name TEXT,"
                    + "owner TEXT NOT NULL,"
                    + "acl INTEGER NOT NULL,"
                    + "isDefault INTEGER NOT NULL,"
                    + "isOwner INTEGER NOT NULL,"
                    + "desc TEXT,"
                    + "available INTEGER DEFAULT 1,"
                    + "other_attr TEXT" + ");";

    /**
     * The unique index on (snd_id, path) created later allows one metadata row per path in each
     * sandbox; parent_id has its own index for lookups by parent.
     */
    private static final String CREATE_TABLE_FILE_METADATA =
            "CREATE TABLE obj_metadata ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "snd_id INTEGER NOT NULL,"
                    + "path TEXT NOT NULL,"
                    + "utime INTEGER NOT NULL,"
                    + "parent_id INTEGER," + "is_dir INTEGER DEFAULT 0,"
                    + "version INTEGER,"
                    + "size INTEGER,"
                    + "mtime INTEGER,"
                    + "other_attr TEXT"
                    + ");";

    /**
     * Holds named integer totals; key is unique so the triggers' WHERE key match touches at most
     * one row, and if the used_cachesize row is absent their UPDATE changes nothing.
     */
    private static final String CREATE_TABLE_COUNTER =
            "CREATE TABLE counter ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "key TEXT NOT NULL UNIQUE,"
                    + "value INTEGER NOT NULL"
                    + ");";

    /**
     * size is NOT NULL because the triggers do arithmetic on it; in SQL a NULL size would turn the
     * running total into NULL.
     */
    private static final String CREATE_TABLE_OBJECT_CACHE =
            "CREATE TABLE obj_cache ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "snd_id INTEGER NOT NULL,"
                    + "path TEXT NOT NULL,"
                    + "version INTEGER NOT NULL,"
                    + "cache_info TEXT NOT NULL,"
                    + "size INTEGER NOT NULL"
                    + ");";

    private static final String CREATE_TABLE_FAVORITES =
            "CREATE TABLE favorites ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "snd_id INTEGER NOT NULL,"
                    + "path TEXT NOT NULL,"
                    + "other_attr TEXT"
                    + ");";

    private static final String CREATE_TABLE_DOWNLOADED_FAVORITE_FILE =
            "CREATE TABLE downloaded_fav_file ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "snd_id INTEGER NOT NULL,"
                    + "path TEXT NOT NULL,"
                    + "other_attr TEXT NOT NULL"
                    + ");";

    private static final String CREATE_TABLE_SYS_PROPERTY =
            "CREATE TABLE sys_property ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "key TEXT NOT NULL UNIQUE,"
                    + "value TEXT NOT NULL"
                    + ");";

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted task, unlike the plain INTEGER
     * PRIMARY KEY tables here.
     */
    private static final String CREATE_TABLE_TRANS_TASK =
            "CREATE TABLE trans_task ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "snd_id INTEGER NOT NULL,"
                    + "path TEXT NOT NULL,"
                    + "upload INTEGER NOT NULL,"
                    + "status TEXT NOT NULL,"
                    + "src_path TEXT,"
                    + "version INTEGER,"
                    + "fire_time INTEGER NOT NULL,"
                    + "finish_time INTEGER"
                    + ");";

    private static final String CREATE_OBJECT_SND_ID_PATH_INDEX =
            "CREATE UNIQUE INDEX obj_sandbox_id_path_index ON obj_metadata(snd_id,path);";

    private static final String CREATE_OBJECT_PARENT_ID_INDEX =
            "CREATE INDEX parent_id_index ON obj_metadata(parent_id);";

    private static final String CREATE_CACHE_SND_ID_PATH_INDEX =
            "CREATE UNIQUE INDEX cache_sandbox_id_path_index ON obj_cache(snd_id,path);";

    private static final String CREATE_TRANS_TASK_SND_ID_PATH_INDEX =
            "CREATE UNIQUE INDEX trans_task_sandbox_id_path_index ON trans_task(snd_id,path);";

    private static final String CREATE_DOWNLOADED_FAVORITE_FILE_SND_ID_PATH_INDEX =
            "CREATE UNIQUE INDEX downloaded_favorite_file_id_path_index "
                    + "ON downloaded_fav_file(snd_id,path);";

    private static final String ALTER_TABLE_NSSANDBOX_ADD_OTHER_ATTR_COLUMN =
            "ALTER TABLE sandbox ADD COLUMN other_attr TEXT;";

    /**
     * Example: with used_cachesize at 100, inserting a cache row of size 30 sets it to 130.
     */
    private static final String CREATE_TRIGER_SYNC_TOTAL_ON_INSERT =
            String.format("CREATE TRIGGER %s AFTER INSERT " +
                            "ON %s FOR EACH ROW " +
                            "BEGIN " +
                            "UPDATE %s SET %s = %s + NEW.%s WHERE key = '%s'; " +
                            "END;",
                    "sync_total_on_insert",
                    "obj_cache",
                    "counter",
                    "value",
                    "value",
                    "size",
                    "used_cachesize");

    /**
     * Example: with used_cachesize at 130, deleting a cache row of size 30 brings it back to 100.
     */
    private static final String CREATE_TRIGER_SYNC_TOTAL_ON_DELETE =
            String.format("CREATE TRIGGER %s AFTER DELETE " +
                            "ON %s FOR EACH ROW " +
                            "BEGIN " +
                            "UPDATE %s SET %s = %s - OLD.%s WHERE key = '%s'; " +
                            "END;",
                    "sync_total_on_delete",
                    "obj_cache",
                    "counter",
                    "value",
                    "value",
                    "size",
                    "used_cachesize");
    /**
     * Together with the insert and delete triggers above, this keeps the record of total used
     * cache space in sync:
     * 1. When we add new file cache, its size is added to the total.
     * 2. When we delete file cache, its size is subtracted from the total.
     * 3. When we update file cache (specifically update its size), we subtract its old size
     * and add the new one.
     */
    private static final String CREATE_TRIGER_SYNC_TOTAL_ON_UPDATE =
            String.format("CREATE TRIGGER %s AFTER UPDATE OF %s ON %s " +
                            "FOR EACH ROW " +
                            "BEGIN " +
                            "UPDATE %s SET %s = %s - OLD.%s + NEW.%s WHERE key = '%s'; " +
                            "END;",
                    "sync_total_on_update",
                    "size",
                    "obj_cache",
                    "counter",
                    "value",
                    "value",
                    "size",
                    "size",
                    "used_cachesize");

    /**
     * The framework opens lazily, so onCreate or onUpgrade only runs on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public NorravioDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE statements have no IF NOT EXISTS, so leftover tables are dropped first to
        // keep them from failing.
        purgeAllTables(db);
        db.execSQL(CREATE_TABLE_NSSANDBOX);
        db.execSQL(CREATE_TABLE_FILE_METADATA);
        db.execSQL(CREATE_TABLE_COUNTER);
        db.execSQL(CREATE_TABLE_OBJECT_CACHE);
        db.execSQL(CREATE_TABLE_FAVORITES);
        db.execSQL(CREATE_TABLE_DOWNLOADED_FAVORITE_FILE);
        db.execSQL(CREATE_TABLE_SYS_PROPERTY);
        db.execSQL(CREATE_TABLE_TRANS_TASK);
        // CREATE TRIGGER needs its table to exist, so the triggers come after obj_cache is
        // created.
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_INSERT);
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_DELETE);
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_UPDATE);
        db.execSQL(CREATE_OBJECT_PARENT_ID_INDEX);
        db.execSQL(CREATE_OBJECT_SND_ID_PATH_INDEX);
        db.execSQL(CREATE_CACHE_SND_ID_PATH_INDEX);
        db.execSQL(CREATE_TRANS_TASK_SND_ID_PATH_INDEX);
        db.execSQL(CREATE_DOWNLOADED_FAVORITE_FILE_SND_ID_PATH_INDEX);

        // The triggers only UPDATE the used_cachesize row and never insert it, so it is seeded at
        // 0 here, before any cache row exists.
        final ContentValues cv = new ContentValues();
        cv.put("key", "used_cachesize");
        cv.put("value", 0);
        db.insert("counter", null, cv);
        Log.d(TAG, "Finished SQLite tables creation.");
    }

    /**
     * In SQLite, dropping a table also drops its indexes and triggers; the explicit trigger drops
     * just remove them by name first.
     */
    private void purgeAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS obj_metadata");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_insert");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_delete");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_update");
        db.execSQL("DROP TABLE IF EXISTS obj_cache");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS downloaded_fav_file");
        db.execSQL("DROP TABLE IF EXISTS counter");
        db.execSQL("DROP TABLE IF EXISTS sys_property");
        db.execSQL("DROP TABLE IF EXISTS trans_task");
        db.execSQL("DROP TABLE IF EXISTS sandbox");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any target other than DATABASE_VERSION throws with both numbers in the message.
        Preconditions.checkArgument(newVersion == DATABASE_VERSION ,
                "old version is %d, newVersion is %d" , oldVersion , newVersion);
        // The cases have no break on purpose: oldVersion 2 runs the 2-to-3 step and then the
        // 3-to-4 step, while 1 runs all three; an oldVersion outside 1 to 3 matches no case and
        // changes nothing.
        switch (oldVersion) {
            case 1:
                upgradeFromVerOneToTwo(db);
            case 2:
                upgradeFromVerTwoToThree(db);
            case 3:
                upgradeFromVerThreeToFour(db);

        }
    }

    /**
     * Clears the stored size of every favorite and fills in the size attribute of the
     * downloaded favorite file records from the file metadata.
     * @param db
     */
    private void upgradeFromVerThreeToFour(SQLiteDatabase db) {
        // Relies on the favorites tables already existing, which the 2-to-3 step guarantees when
        // it runs first in the fall-through.
        final List<FavoriteObject> favoriteObjects = FavoriteObjectDAO.listFavorites(db);
        for (FavoriteObject favoriteObject : favoriteObjects) {

             /* clear the all favorite dirs size in favorite record. */
            favoriteObject.clear();
            // The cleared favorite is written back before its downloaded file records are
            // revisited.
            FavoriteObjectDAO.update(db, favoriteObject);

            final List<DownloadedFavFileRecord> records = new ArrayList<>();
            // A directory favorite gathers every downloaded record listed under its path; a file
            // favorite has at most one record, and a null lookup adds nothing.
            if (favoriteObject.isDir()) {
                records.addAll(DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(
                        db,
                        favoriteObject.getPath()));
            } else {
                final DownloadedFavFileRecord r = DownloadedFavFileDAO.get(db,
                        favoriteObject.getPath());
                if (r != null) {
                    records.add(r);
                }
            }

            for (DownloadedFavFileRecord r : records) {
                // A missing metadata row yields null, and null instanceof is false, so such
                // records, like directory entries, keep their stored size.
                final NorravioObject object = NorravioObjectDAO.get(db, r.getPath());
                if (object instanceof NorravioFile) {
                    final NorravioFile file = (NorravioFile) object;
                    /* Update file size attr for old favorite records. */
                    r = r.toBuilder().setSize(file.getSize()).build();
                    DownloadedFavFileDAO.update(db, r);
                }
            }
        }
    }

    private void upgradeFromVerTwoToThree(SQLiteDatabase db) {
        Log.d(TAG, "Upgrade database from version 2 to 3. We just alter sandbox table to add new " +
                "column of 'other_attr', and create favoritestable.");
        // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex returns -1
        // when other_attr is missing.
        final Cursor c = db.rawQuery("SELECT * FROM sandbox LIMIT 0", null);
        try {
            // The check lets the step run on a sandbox table that already has other_attr, where
            // ALTER TABLE ADD COLUMN would fail for a duplicate column.
            if (c.getColumnIndex("other_attr") < 0) {
                db.execSQL(ALTER_TABLE_NSSANDBOX_ADD_OTHER_ATTR_COLUMN);
            }
        } finally {
            // Closing in finally frees the cursor even if the ALTER throws.
            c.close();
        }
        // Both statements lack IF NOT EXISTS, so these tables must not exist yet when this step
        // runs.
        db.execSQL(CREATE_TABLE_FAVORITES);
        db.execSQL(CREATE_TABLE_DOWNLOADED_FAVORITE_FILE);
        // The new table gets the same unique (snd_id, path) index as in onCreate, which
        // DownloadedFavFileDAO.replace relies on.
        db.execSQL(CREATE_DOWNLOADED_FAVORITE_FILE_SND_ID_PATH_INDEX);
    }

    /**
     * Destructive: all version-1 data is dropped and the version-2 schema is rebuilt, which has no
     * favorites tables; the next step adds those.
     */
    private void upgradeFromVerOneToTwo(SQLiteDatabase db) {
        LogUtils.i(TAG, "Upgrate database from version 1 to 2. We just drop " +
                "all the old tables and create new ones.");
        db.execSQL("DROP TABLE IF EXISTS obj_metadata");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_insert");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_delete");
        db.execSQL("DROP TRIGGER IF EXISTS sync_total_on_update");
        db.execSQL("DROP TABLE IF EXISTS obj_cache");
        db.execSQL("DROP TABLE IF EXISTS counter");
        db.execSQL("DROP TABLE IF EXISTS trans_task");
        db.execSQL("DROP TABLE IF EXISTS sandbox");
        db.execSQL("DROP TABLE IF EXISTS sys_property");
        db.execSQL(CREATE_TABLE_NSSANDBOX);
        db.execSQL(CREATE_TABLE_FILE_METADATA);
        db.execSQL(CREATE_TABLE_COUNTER);
        db.execSQL(CREATE_TABLE_OBJECT_CACHE);
        db.execSQL(CREATE_TABLE_TRANS_TASK);
        db.execSQL(CREATE_TABLE_SYS_PROPERTY);
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_INSERT);
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_DELETE);
        db.execSQL(CREATE_TRIGER_SYNC_TOTAL_ON_UPDATE);
        db.execSQL(CREATE_OBJECT_PARENT_ID_INDEX);
        db.execSQL(CREATE_OBJECT_SND_ID_PATH_INDEX);
        db.execSQL(CREATE_CACHE_SND_ID_PATH_INDEX);
        db.execSQL(CREATE_TRANS_TASK_SND_ID_PATH_INDEX);
        // Reseeded at 0 because the counter table was just recreated and the triggers need the row
        // to update.
        final ContentValues cv = new ContentValues();
        cv.put("key", "used_cachesize");
        cv.put("value", 0);
        db.insert("counter", null, cv);
    }
}
