/*
 * Keeps the app's SQLite schema behind one shared SQLiteOpenHelper. A new database goes through
 * onCreate, which runs some preliminary statements, creates the tables, then the three obj_cache
 * triggers, then the indexes, and finally adds a "used_cachesize" counter row set to zero. An
 * existing database goes through onUpgrade, which moves oldVersion forward one step at a time, so
 * a database at any version from 1 to 9 passes through every later migration in order. The trigger
 * SQL is built once in the static initializer and is used by both onCreate and the version-1
 * rebuild.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.LogTags;
import norravio.android.common.Preconditions2;
import norravio.android.delegate.AbstractFileTask;
import norravio.android.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Current sandbox layout with other_attr already present; databases that started before
     * version 3 get that column from SANDBOX_OTHER_ATTR_SQL instead.
     */
    private static final String SANDBOX_table_SQL =
            "CREATE TABLE sandbox (_id INTEGER PRIMARY KEY,magic INTEGER NOT NULL UNIQUE,name TEXT,owner TEXT NOT NULL,acl INTEGER NOT NULL,isDefault INTEGER NOT NULL,isOwner INTEGER NOT NULL,desc TEXT,available INTEGER DEFAULT 1,other_attr TEXT);";
    private static final String SANDBOX_OTHER_ATTR_SQL =
            "ALTER TABLE sandbox ADD COLUMN other_attr TEXT;";
    private static final String OBJ_METADATA_table_SQL =
            "CREATE TABLE obj_metadata (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,utime INTEGER NOT NULL,parent_id INTEGER,is_dir INTEGER DEFAULT 0,version INTEGER,size INTEGER,mtime INTEGER,other_attr TEXT);";
    private static final String COUNTER_table_SQL                      =
            "CREATE TABLE counter (_id INTEGER PRIMARY KEY,key TEXT NOT NULL UNIQUE,value INTEGER NOT NULL);";
    /**
     * The triggers are formatted with this table's size column and with the counter row keyed
     * used_cachesize.
     */
    private static final String CACHE_table_SQL =
            "CREATE TABLE obj_cache (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,version INTEGER NOT NULL,cache_info TEXT NOT NULL,size INTEGER NOT NULL);";
    /**
     * Current layout already holds error_details and need_re_upload; older databases get them by
     * ALTER in the 5→6 and 7→8 steps.
     */
    private static final String TRANS_TASK_table_SQL =
            "CREATE TABLE trans_task (_id INTEGER PRIMARY KEY AUTOINCREMENT,snd_id INTEGER NOT NULL,path TEXT NOT NULL,upload INTEGER NOT NULL,status TEXT NOT NULL,src_path TEXT,version INTEGER,fire_time INTEGER NOT NULL,finish_time INTEGER,error_details TEXT,need_re_upload INTEGER);";
    private static final String TRANS_TASK_ERROR_DETAILS_SQL           =
            "ALTER TABLE trans_task ADD COLUMN error_details TEXT;";
    private static final String TRANS_TASK_RE_UPLOAD_SQL               =
            "ALTER TABLE trans_task ADD COLUMN need_re_upload INTEGER;";
    private static final String SYS_PROPERTY_table_SQL =
            "CREATE TABLE sys_property (_id INTEGER PRIMARY KEY,key TEXT NOT NULL UNIQUE,value TEXT NOT NULL);";
    private static final String FAVORITES_table_SQL                    =
            "CREATE TABLE favorites (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,other_attr TEXT);";
    private static final String DOWNLOADED_FAV_FILE_table_SQL          =
            "CREATE TABLE downloaded_fav_file (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,other_attr TEXT NOT NULL);";
    private static final String MEDIA_AUTO_UPLOAD_TABLE_SQL            =
            "CREATE TABLE media_auto_upload_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT NOT NULL);";

    private static final String PARENT_ID_INDEX_SQL =
            "CREATE INDEX parent_id_index ON obj_metadata(parent_id);";
    /**
     * One metadata row per (sandbox, path); inserting a duplicate pair fails with a constraint
     * error.
     */
    private static final String OBJ_SANDBOX_INDEX_SQL =
            "CREATE UNIQUE INDEX obj_sandbox_id_path_index ON obj_metadata(snd_id,path);";
    private static final String DOWNLOADED_FAVORITE_INDEX_SQL          =
            "CREATE UNIQUE INDEX downloaded_favorite_file_id_path_index ON downloaded_fav_file(snd_id,path);";
    private static final String CACHE_INDEX_SQL =
            "CREATE UNIQUE INDEX cache_sandbox_id_path_index ON obj_cache(snd_id,path);";
    private static final String TRANS_TASK_INDEX_SQL                   =
            "CREATE UNIQUE INDEX trans_task_sandbox_id_path_index ON trans_task(snd_id,path);";

    private static final String EMPTY_SQL     = "";
    /**
     * These three are assigned in the static initializer at the end of the class, which runs
     * before any instance can call onCreate.
     */
    private static final String TRIGGER_INSERT_SQL;

    private static final String TRIGGER_DELETE_SQL;
    private static final String TRIGGER_UPDATE_SQL;

    private static final String TAG = SQLiteOpenHelper.class.getName();
    private static final String DATABASE_NAME = "norravio.db";
    /**
     * Raising this requires a matching step at the end of onUpgrade, whose first check rejects any
     * newVersion other than this value.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built helper
     * to another thread.
     */
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context is used; later calls just pass the null check and return the
     * existing helper.
     */
    public static DatabaseHelper getInstance(Context ctx) {
        Preconditions2.checkState(ctx != null, LogTags.decode(""));
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not hold on to
                    // whatever Activity or Service made the first call.
                    instance = new DatabaseHelper(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // SQLiteOpenHelper's methods
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs before any table exists; SQLiteOpenHelper runs onCreate inside a transaction, so an
        // exception from any statement here or below rolls back the whole creation.
        runInitialStatements(db);

        db.execSQL(SANDBOX_table_SQL);
        db.execSQL(OBJ_METADATA_table_SQL);
        db.execSQL(COUNTER_table_SQL);
        db.execSQL(CACHE_table_SQL);
        db.execSQL(FAVORITES_table_SQL);
        db.execSQL(DOWNLOADED_FAV_FILE_table_SQL);

        db.execSQL(SYS_PROPERTY_table_SQL);
        db.execSQL(TRANS_TASK_table_SQL);
        db.execSQL(MEDIA_AUTO_UPLOAD_TABLE_SQL);

        // trigger
        db.execSQL(TRIGGER_INSERT_SQL);
        // The triggers are created after the tables because they are formatted with the obj_cache
        // and counter names.
        db.execSQL(TRIGGER_DELETE_SQL);
        db.execSQL(TRIGGER_UPDATE_SQL);

        // index
        db.execSQL(PARENT_ID_INDEX_SQL);
        db.execSQL(OBJ_SANDBOX_INDEX_SQL);
        db.execSQL(CACHE_INDEX_SQL);
        db.execSQL(TRANS_TASK_INDEX_SQL);
        db.execSQL(DOWNLOADED_FAVORITE_INDEX_SQL);

        // data
        ContentValues values = new ContentValues();
        // The seed row's key matches the used_cachesize argument given to the triggers, and it
        // starts at zero because obj_cache begins empty.
        values.put("key", "used_cachesize");
        values.put("value", 0);
        db.insert("counter", null, values);

        LogUtils.info(TAG, AbstractFileTask.decode(""));
    }

    // statements executed before the tables are created
    private void runInitialStatements(SQLiteDatabase db) {
        // The statements run one after another in this fixed order on the database being created.
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rejects an upgrade to any version other than DATABASE_VERSION.
        Preconditions2.checkArgument(newVersion == DATABASE_VERSION, LogTags.decode(""),
                new Object[]{});

        // The if blocks fall through on purpose. Each one bumps oldVersion so the next matches.
        // For example, a database at version 5 runs addErrorDetailsColumn,
        // createMediaAutoUploadTable, addNeedReUploadColumn, noOp and applyVersion9Upgrade, in
        // that order. New steps must keep the ascending order.
        if (oldVersion == 1) {
            // Version 1 is rebuilt with the older layouts, and the later steps then bring it up to
            // date.
            createSchemaVersion1(db);
            oldVersion++;
        }

        if (oldVersion == 2) { // upgrade from version 2 to version 3
            addOtherAttrColumns(db);
            oldVersion++;
        }

        // updateObjectSizes serves both 3→4 and 4→5, so a database at version 3 runs it twice.
        if (oldVersion == 3) { // upgrade from version 3 to version 4
            updateObjectSizes(db);
            oldVersion++;
        }

        if (oldVersion == 4) { // upgrade from version 4 to version 5
            updateObjectSizes(db);
            oldVersion++;
        }

        if (oldVersion == 5) { // upgrade from version 5 to version 6
            addErrorDetailsColumn(db);
            oldVersion++;
        }

        if (oldVersion == 6) { // upgrade from version 6 to version 7
            createMediaAutoUploadTable(db);
            oldVersion++;

        }

        if (oldVersion == 7) { // upgrade from version 7 to version 8
            addNeedReUploadColumn(db);
            oldVersion++;
        }

        if (oldVersion == 8) { // upgrade from version 8 to version 9
            noOp();
            oldVersion++;
        }

        // The final step does not bump oldVersion because no later block reads it.
        if (oldVersion == 9) { // upgrade from version 9 to version 10
            applyVersion9Upgrade(db);
        }
    }

    private void applyVersion9Upgrade(SQLiteDatabase db) {
        db.execSQL(AbstractFileTask.decode(""));
    }

    // ------------------------------------------------------------------------
    // Schema upgrading methods
    // ------------------------------------------------------------------------

    private void addNeedReUploadColumn(SQLiteDatabase db) {
        db.execSQL(TRANS_TASK_RE_UPLOAD_SQL);
    }

    /**
     * One statement runs before the media_auto_upload_event table is created.
     */
    private void createMediaAutoUploadTable(SQLiteDatabase db) {
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(MEDIA_AUTO_UPLOAD_TABLE_SQL);
    }

    private void addErrorDetailsColumn(SQLiteDatabase db) {
        db.execSQL(TRANS_TASK_ERROR_DETAILS_SQL);
    }

    /**
     * For each favorite, clears it and writes it back. It then collects the matching
     * downloaded-file records: every record under the path for a directory, or the single record
     * for a file, if one exists. Each record is rewritten only when its path resolves to a
     * NorravioFile in the metadata; paths with no cached object, or with a directory, are skipped.
     * The cached file's getSize() value is passed to setMtime on the record's snapshot.
     */
    private void updateObjectSizes(SQLiteDatabase db) {
        List<FavoriteObject> favoriteList = FavoriteDao.queryAllFavorites(db);
        for (FavoriteObject obj : favoriteList) {
            obj.clear();
            FavoriteDao.updateFavorite(db, obj);
            List<TaskRecord> taskRecords = new ArrayList<TaskRecord>();
            if (obj.isDir()) {
                taskRecords.addAll(FavoriteFileDao.listUnderPath(db, obj.getPath()));
            } else {
                TaskRecord taskRecord = FavoriteFileDao.queryByPath(db, obj.getPath());
                // A favorite file with no downloaded record adds nothing, so the inner loop has no
                // work for it.
                if (taskRecord != null)
                    taskRecords.add(taskRecord);
            }
            for (TaskRecord taskRecord : taskRecords) {
                final NorravioObject cachedObj = ObjectDao.findByPath(db, taskRecord.getPath());
                if (cachedObj instanceof NorravioFile) {
                    NorravioFile cachedFile = (NorravioFile) cachedObj;
                    FavoriteFileDao.updateRow(db,
                            taskRecord.toSnapshot().setMtime(cachedFile.getSize()).build());
                }
            }
        }
    }

    /**
     * The version-1 layout has no favorites or downloaded_fav_file tables, so this step creates
     * them along with the sandbox column.
     */
    private void addOtherAttrColumns(SQLiteDatabase db) {
        LogUtils.info(TAG, LogTags.decode(""));
        db.execSQL(SANDBOX_OTHER_ATTR_SQL);
        db.execSQL(FAVORITES_table_SQL);
        db.execSQL(DOWNLOADED_FAV_FILE_table_SQL);
    }

    /**
     * These local definitions differ from the class constants on purpose. Sandbox lacks
     * other_attr, trans_task lacks error_details and need_re_upload, and there are no favorites
     * tables. That way the later ALTER and CREATE steps do not fail on columns or tables that
     * already exist.
     */
    private void createSchemaVersion1(SQLiteDatabase db) {
        LogUtils.debug(TAG, LogTags.decode(""));
        final String newCACHE_table_SQL =
                "CREATE TABLE obj_cache (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,version INTEGER NOT NULL,cache_info TEXT NOT NULL,size INTEGER NOT NULL);";
        final String newSANDBOX_table_SQL =
                "CREATE TABLE sandbox (_id INTEGER PRIMARY KEY,magic INTEGER NOT NULL UNIQUE,name TEXT,owner TEXT NOT NULL,acl INTEGER NOT NULL,isDefault INTEGER NOT NULL,isOwner INTEGER NOT NULL,desc TEXT,available INTEGER DEFAULT 1);";
        final String newOBJ_METADATA_table_SQL =
                "CREATE TABLE obj_metadata (_id INTEGER PRIMARY KEY,snd_id INTEGER NOT NULL,path TEXT NOT NULL,utime INTEGER NOT NULL,parent_id INTEGER,is_dir INTEGER DEFAULT 0,version INTEGER,size INTEGER,mtime INTEGER,other_attr TEXT);";
        final String newCOUNTER_table_SQL =
                "CREATE TABLE counter (_id INTEGER PRIMARY KEY,key TEXT NOT NULL UNIQUE,value INTEGER NOT NULL);";
        final String newTRANS_TASK_table_SQL =
                "CREATE TABLE trans_task (_id INTEGER PRIMARY KEY AUTOINCREMENT,snd_id INTEGER NOT NULL,path TEXT NOT NULL,upload INTEGER NOT NULL,status TEXT NOT NULL,src_path TEXT,version INTEGER,fire_time INTEGER NOT NULL,finish_time INTEGER);";
        final String newSYS_PROPERTY_table_SQL =
                "CREATE TABLE sys_property (_id INTEGER PRIMARY KEY,key TEXT NOT NULL UNIQUE,value TEXT NOT NULL);";

        final String newPARENT_ID_INDEX_SQL =
                "CREATE INDEX parent_id_index ON obj_metadata(parent_id);";
        final String newOBJ_SANDBOX_INDEX_SQL =
                "CREATE UNIQUE INDEX obj_sandbox_id_path_index ON obj_metadata(snd_id,path);";
        final String newCACHE_INDEX_SQL =
                "CREATE UNIQUE INDEX cache_sandbox_id_path_index ON obj_cache(snd_id,path);";
        final String newTRANS_TASK_INDEX_SQL =
                "CREATE UNIQUE INDEX trans_task_sandbox_id_path_index ON trans_task(snd_id,path);";

        // These run in fixed order before any table is created.
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));
        db.execSQL(LogTags.decode(""));
        db.execSQL(AbstractFileTask.decode(""));

        // table
        db.execSQL(newSANDBOX_table_SQL);
        db.execSQL(newOBJ_METADATA_table_SQL);
        db.execSQL(newCOUNTER_table_SQL);
        db.execSQL(newCACHE_table_SQL);
        db.execSQL(newTRANS_TASK_table_SQL);
        db.execSQL(newSYS_PROPERTY_table_SQL);

        // trigger
        db.execSQL(TRIGGER_INSERT_SQL);
        db.execSQL(TRIGGER_DELETE_SQL);
        db.execSQL(TRIGGER_UPDATE_SQL);

        // index
        db.execSQL(newPARENT_ID_INDEX_SQL);
        db.execSQL(newOBJ_SANDBOX_INDEX_SQL);
        db.execSQL(newCACHE_INDEX_SQL);
        db.execSQL(newTRANS_TASK_INDEX_SQL);

        // data
        ContentValues values = new ContentValues();
        // Seeds the same counter row that onCreate adds.
        values.put("key", "used_cachesize");
        values.put("value", 0);
        db.insert("counter", null, values);
    }

    /**
     * The 8→9 step makes no schema change; the block still bumps oldVersion so the 9→10 step is
     * reached.
     */
    private void noOp() {
    }

    static {
        // Each template is filled with the trigger name, table names, column names and the counter
        // key. The update trigger's template gets size three times, while the insert and delete
        // templates get it once.
        TRIGGER_INSERT_SQL =
                String.format(AbstractFileTask.decode(""), "sync_total_on_insert", "obj_cache",
                        "counter", "value", "value", "size", "used_cachesize");
        TRIGGER_DELETE_SQL =
                String.format(LogTags.decode(""), "sync_total_on_delete", "obj_cache", "counter",
                        "value", "value", "size", "used_cachesize");
        TRIGGER_UPDATE_SQL =
                String.format(AbstractFileTask.decode(""), "sync_total_on_update", "size",
                        "obj_cache", "counter", "value", "value", "size", "size",
                        "used_cachesize");
    }
}
