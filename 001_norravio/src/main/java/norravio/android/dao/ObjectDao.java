/*
 * Maps file and directory objects to rows of the obj_metadata table and back. It offers lookups by
 * path, id, parent and path prefix, plus inserts, replaces, updates and deletes. Writes go through
 * toContentValues. Queries that read whole rows select COLUMNS, so readObject can read each field
 * by position and rebuild a directory or a file through its builder for the given sandbox.
 * Overloads without a database argument use the session database. A second group of methods
 * carries out the same kinds of operations by delegating to NorravioObjectDAO.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AppSession;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFile;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.utils.LogUtils;

public final class ObjectDao {

    static final String TABLE_NAME = "obj_metadata";

    static final String COLUMN_PATH = "path";
    static final String COLUMN_MTIME = "mtime";
    static final String COLUMN_UTIME = "utime";
    static final String COLUMN_PARENT_ID = "parent_id";
    static final String COLUMN_IS_DIR = "is_dir";
    static final String COLUMN_VERSION = "version";
    static final String COLUMN_SIZE = "size";
    static final String COLUMN_OTHER_ATTR = "other_attr";

    static final String ID_COLUMN = "";
    static final String SANDBOX_COLUMN = "";

    private static final String TAG = "";

    /**
     * Each index is the position of a column in COLUMNS. The two lists must stay in the same
     * order, because readObject reads the cursor by these positions and not by column name.
     */
    private static final int ID_INDEX = 0;
    private static final int SANDBOX_ID_INDEX = 1;
    private static final int PATH_INDEX = 2;
    private static final int UTIME_INDEX = 3;
    private static final int PARENT_ID_INDEX = 4;
    private static final int IS_DIR_INDEX = 5;
    private static final int VERSION_INDEX = 6;
    private static final int SIZE_INDEX = 7;
    private static final int MTIME_INDEX = 8;
    private static final int OTHER_ATTR_INDEX = 9;

    /**
     * Pieces for LIKE patterns that use '|' as the escape character: a literal pipe becomes '||',
     * '_' becomes '|_' and '%' becomes '|%'.
     */
    private static final String LIKE_PERCENT_ESCAPE = "|%";
    private static final String PERCENT = "%";
    private static final String ESCAPE_PIPE = "|";
    private static final String ESCAPE_PIPE_DOUBLE = "||";
    private static final String ESCAPE_UNDERSCORE = "|_";
    private static final String UNDERSCORE = "_";


    private static final String[] COLUMNS = {
            ID_COLUMN,
            SANDBOX_COLUMN,
            COLUMN_PATH,
            COLUMN_UTIME,
            COLUMN_PARENT_ID,
            COLUMN_IS_DIR,
            COLUMN_VERSION,
            COLUMN_SIZE,
            COLUMN_MTIME,
            COLUMN_OTHER_ATTR
    };

    /**
     * Etag value that markInvalid writes into a directory.
     */
    private static final String INVALID = "INVALID";


    private ObjectDao() {
    }

    /**
     * The row id is never put here, so an insert gets a new id and update can match on the id
     * alone. Mtime is written only when the object has one, and size only for files. is_dir is 1
     * for directories and 0 for files, and it is left out for any other subclass.
     */
    private static ContentValues toContentValues(NorravioObject obj) {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_PATH, obj.getPath().getNorravioPath());
        cv.put(SANDBOX_COLUMN, obj.getPath().getSandbox().getSandboxId());
        cv.put(COLUMN_UTIME, obj.getUpdateTime().getEpochTime());
        cv.put(COLUMN_PARENT_ID, obj.getParentID());
        cv.put(COLUMN_VERSION, obj.getVersion());
        cv.put(COLUMN_OTHER_ATTR, obj.getOtherAttr());
        if (obj.getModifyTime() != null) {
            cv.put(COLUMN_MTIME, obj.getModifyTime().getEpochTime());
        }

        if (obj instanceof NorravioFile) {
            cv.put(COLUMN_IS_DIR, 0);
            cv.put(COLUMN_SIZE, ((NorravioFile) obj).getSize());
        } else if (obj instanceof NorravioDirectory) {
            cv.put(COLUMN_IS_DIR, 1);
        }

        return cv;
    }

    /**
     * insertOrThrow raises an SQLException when the row cannot be inserted. On success, the
     * returned clone carries the row id SQLite assigned.
     */
    public static NorravioObject insert2(SQLiteDatabase db, NorravioObject obj) {

        long rowId = db.insertOrThrow(TABLE_NAME, null, toContentValues(obj));
        LogUtils.verbose(TAG, RecentlyOpenedFile.decode("") + obj);
        return obj.cloneWithNewID(rowId);
    }

    /**
     * SQLite REPLACE deletes any row that conflicts on a unique constraint before inserting. The
     * returned clone therefore carries the id of the new row, which can differ from the id obj had
     * before.
     */
    public static NorravioObject replace2(SQLiteDatabase db, NorravioObject obj) {

        long rowId = db.replace(TABLE_NAME, null, toContentValues(obj));
        LogUtils.verbose(TAG, RecentlyOpenedFile.decode("") + obj);
        return obj.cloneWithNewID(rowId);
    }


    /**
     * Binds the path string and the sandbox id. It returns null when nothing matches, and only the
     * first row is read if several match.
     */
    public static NorravioObject findByPath(SQLiteDatabase db, NorravioPath path) {
        NorravioObject result = null;

        final Cursor c = db.query(TABLE_NAME, COLUMNS,
                RecentlyOpenedFile.decode(""),
                new String[]{path.getNorravioPath(), Long.toString(path.getSandbox().getSandboxId())},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                result = readObject(path.getSandbox(), c);
            }
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * Resolves the sandbox first and returns null without querying if the sandbox is unknown. The
     * sandbox id is bound as text.
     */
    public static NorravioObject findBySandboxPath(long sandboxId, String path) {
        final NSSandbox sandbox = SandboxDao.getSandbox(sandboxId);
        if (sandbox == null) return null;

        final SQLiteDatabase db = AppSession.getInstance().getDatabase();
        NorravioObject result = null;
        final Cursor c = db.query(TABLE_NAME, COLUMNS,
                RecentlyOpenedFile.decode(""),
                new String[]{path, sandboxId + ""},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                result = readObject(sandbox, c);
            }
        } finally {
            c.close();
        }

        return result;
    }

    public static NorravioObject findById(long objectId, long sandboxId) {
        final SQLiteDatabase db = AppSession.getInstance().getDatabase();
        return findById(db, objectId, sandboxId);
    }

    /**
     * Returns null when the sandbox is unknown or no row in it has this id; a missing row is also
     * logged at debug level. The sandbox is loaded through the same db handle as the query.
     */
    public static NorravioObject findById(SQLiteDatabase db, long objectId, long sandboxId) {

        NSSandbox sb = SandboxDao.getSandbox(db, sandboxId);
        if (sb == null) {

            return null;
        }

        NorravioObject obj = null;

        Cursor c = db.query(TABLE_NAME, COLUMNS,
                DaoStrings.decode(""),
                new String[]{objectId + "", sandboxId + ""},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                obj = readObject(sb, c);
            } else {
                Log.d(TAG, RecentlyOpenedFile.decode(""));
            }
        } finally {
            c.close();
        }

        return obj;
    }

    public static NorravioObject findByPath(NorravioPath path) {
        final SQLiteDatabase db = AppSession.getInstance().getDatabase();
        return findByPath(db, path);
    }

    /**
     * The only bound argument is the object's id, and every other column is rewritten from o. The
     * object must therefore already carry its row id.
     */
    public static void update(SQLiteDatabase db, NorravioObject o) {
        ContentValues v = toContentValues(o);
        String[] whereArgs = {Long.toString(o.getId())};
        db.update(TABLE_NAME, v, RecentlyOpenedFile.decode(""), whereArgs);
        LogUtils.verbose(TAG, DaoStrings.decode("") + o);
    }

    public static void deleteById(SQLiteDatabase db, NorravioObject obj) {
        db.delete(TABLE_NAME, RecentlyOpenedFile.decode(""),
                new String[]{Long.toString(obj.getId())});
        LogUtils.verbose(TAG, DaoStrings.decode("") + obj);
    }

    /**
     * Binds only the path string, not the sandbox id.
     */
    public static void deleteByPath(SQLiteDatabase db, NorravioObject obj) {
        db.delete(TABLE_NAME, RecentlyOpenedFile.decode(""),
                new String[]{obj.getPath().getNorravioPath()});
        LogUtils.verbose(TAG, DaoStrings.decode("") + obj);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
        LogUtils.info(TAG, DaoStrings.decode(""));
    }

    public static void deleteAll(){
        deleteAll(AppSession.getInstance().getDatabase());
    }

    /**
     * Removes rows by the sandbox's id, with the id bound as text.
     */
    public static void deleteBySandbox(SQLiteDatabase db, NSSandbox sandbox) {

        long sandboxId = sandbox.getSandboxId();

        db.delete(TABLE_NAME, DaoStrings.decode(""), new String[]{Long.toString(sandboxId)});
        LogUtils.info(TAG, RecentlyOpenedFile.decode("") + sandbox);
    }

    /**
     * Pipes are doubled before '_' and '%' are escaped; in the other order, the pipes added by
     * those escapes would be doubled too. For the non-root path '/a_b' the pattern becomes
     * '/a|_b/%'. It matches descendants such as '/a_b/c' but neither '/a_b' itself nor '/a_bc'.
     * For the root, '%' is appended directly to its path.
     */
    public static void deleteTree(SQLiteDatabase db, NorravioPath path) {
        db.execSQL(DaoStrings.decode(""));

        // Escape LIKE wildcards, using '|' as the escape character
        String escapedPath = path.getNorravioPath();
        escapedPath = escapedPath.replace(ESCAPE_PIPE, ESCAPE_PIPE_DOUBLE);
        escapedPath = escapedPath.replace(UNDERSCORE, ESCAPE_UNDERSCORE);
        escapedPath = escapedPath.replace(PERCENT, LIKE_PERCENT_ESCAPE);
        if (!path.isRoot()) {
            escapedPath += "/";
        }
        escapedPath += PERCENT;
        // The escape pipe is bound next to the pattern and the sandbox id, so the prefix match
        // stays within one sandbox.
        db.delete(TABLE_NAME, RecentlyOpenedFile.decode(""),
                new String[]{escapedPath, ESCAPE_PIPE, Long.toString(path.getSandbox().getSandboxId())});

        LogUtils.verbose(TAG, DaoStrings.decode("") + path);
    }

    /**
     * Builds the same escaped prefix pattern as deleteTree and reads every matching row in the
     * order given by the decoded ordering clause. It returns an empty list when nothing matches,
     * and the finally block closes the cursor after readList.
     */
    public static List<NorravioObject> listTree(SQLiteDatabase db, NorravioPath path) {

        db.execSQL(DaoStrings.decode(""));

        String escapedPath = path.getNorravioPath();
        escapedPath = escapedPath.replace(ESCAPE_PIPE, ESCAPE_PIPE_DOUBLE);
        escapedPath = escapedPath.replace(UNDERSCORE, ESCAPE_UNDERSCORE);
        escapedPath = escapedPath.replace(PERCENT, LIKE_PERCENT_ESCAPE);
        if (!path.isRoot()) {
            escapedPath += "/";
        }
        escapedPath += PERCENT;
        final Cursor c = db.query(TABLE_NAME, COLUMNS,
                RecentlyOpenedFile.decode(""),
                new String[]{escapedPath, ESCAPE_PIPE, Long.toString(path.getSandbox().getSandboxId())},
                null, null, DaoStrings.decode(""));

        try {
            return readList(path.getSandbox(), c);
        } finally {
            c.close();
        }
    }

    public static List<NorravioObject> listChildren(NorravioDirectory parent) {
        final SQLiteDatabase db = AppSession.getInstance().getDatabase();
        return listChildren(db, parent);
    }


    /**
     * Children are selected by the parent's row id alone. Their sandbox is taken from the parent's
     * path, so parent must already have its id.
     */
    public static List<NorravioObject> listChildren(SQLiteDatabase db, NorravioDirectory parent) {
        final Cursor c = db.query(TABLE_NAME, COLUMNS,
                RecentlyOpenedFile.decode(""),
                new String[]{Long.toString(parent.getId())},
                null, null, DaoStrings.decode(""));

        try {
            return readList(parent.getPath().getSandbox(), c);
        } finally {
            c.close();
        }
    }

    public static NorravioDirectory getDirectory(NorravioPath path)
            throws NorravioObjectNotFoundException {
        return getDirectory(AppSession.getInstance().getDatabase(), path);
    }


    /**
     * Throws NorravioObjectNotFoundException both when nothing exists at the path and when the
     * path names a file.
     */
    public static NorravioDirectory getDirectory(
            SQLiteDatabase db, NorravioPath path)
            throws NorravioObjectNotFoundException {
        NorravioObject obj = findByPath(db, path);
        if (obj == null || !(obj instanceof NorravioDirectory)) {
            throw new NorravioObjectNotFoundException(DaoStrings.decode(""));
        }
        return (NorravioDirectory) obj;
    }

    /**
     * Writes a copy of the directory with its etag set to INVALID. update matches that copy by id,
     * so inode must already have its row id.
     */
    public static void markInvalid(SQLiteDatabase db, NorravioDirectory inode) {
        NorravioDirectoryBuilder builder = inode.toBuilder();
        builder.setEtag(INVALID);
        update(db, builder.toNorravioObject());
    }

    // The names the v2 file screens call, done with NorravioObjectDAO's queries on the same table.
    public static NorravioObject findObject(long sandboxId, String path) {
        NSSandbox sandbox = SandboxDao.getSandbox(sandboxId);
        return sandbox == null ? null : NorravioObjectDAO.get(NorravioPath.fromNorravioPath(path, sandbox));
    }

    /**
     * First reads only the path for this id and sandbox from NorravioObjectDAO's table. It then
     * loads the full object through NorravioObjectDAO.get on the same db, and returns null when
     * the sandbox or the row is missing.
     */
    public static NorravioObject findObject(SQLiteDatabase db, long objectId, long sandboxId) {
        NSSandbox sandbox = SandboxDao.getSandbox(db, sandboxId);
        if (sandbox == null) {
            return null;
        }
        Cursor c = db.query(NorravioObjectDAO.TABLE_NAME, new String[]{NorravioObjectDAO.PATH_COLUMN},
                NorravioObjectDAO.ID_COLUMN + "=? AND " + NorravioObjectDAO.SND_ID_COLUMN + "=?",
                new String[]{Long.toString(objectId), Long.toString(sandboxId)}, null, null, null);
        try {
            return c.moveToFirst()
                    ? NorravioObjectDAO.get(db, NorravioPath.fromNorravioPath(c.getString(0), sandbox))
                    : null;
        } finally {
            c.close();
        }
    }

    /**
     * Delegates to NorravioObjectDAO.listAllChildren for the path.
     */
    public static List<NorravioObject> queryObjects(SQLiteDatabase db, NorravioPath path) {
        return NorravioObjectDAO.listAllChildren(db, path);
    }

    /**
     * Inserts the objects one call at a time in list order; no transaction is opened here.
     */
    public static void insert(SQLiteDatabase db, List<NorravioObject> objects) {
        for (NorravioObject obj : objects) {
            NorravioObjectDAO.insert(db, obj);
        }
    }

    /**
     * save, saveDirectory and updateDirectory all call NorravioObjectDAO.update with the object
     * unchanged.
     */
    public static void save(SQLiteDatabase db, NorravioObject obj) {
        NorravioObjectDAO.update(db, obj);
    }

    public static void saveDirectory(SQLiteDatabase db, NorravioDirectory dir) {
        NorravioObjectDAO.update(db, dir);
    }

    public static void updateDirectory(SQLiteDatabase db, NorravioDirectory dir) {
        NorravioObjectDAO.update(db, dir);
    }

    /**
     * Delegates to NorravioObjectDAO.deleteAllChildren with the directory's path.
     */
    public static void deleteChildren(SQLiteDatabase db, NorravioDirectory dir) {
        NorravioObjectDAO.deleteAllChildren(db, dir.getPath());
    }

    public static void deleteObjects(SQLiteDatabase db, List<NorravioObject> objects) {
        for (NorravioObject obj : objects) {
            NorravioObjectDAO.delete(db, obj);
        }
    }

    private static NorravioObject readObject(NSSandbox sb, Cursor c) {
        long id = c.getLong(ID_INDEX);
        // The row's sandbox id must equal sb's, or the state check fails.
        Preconditions2.checkState(c.getLong(SANDBOX_ID_INDEX) == sb.getSandboxId());
        NorravioPath path = NorravioPath.fromNorravioPath(c.getString(PATH_INDEX), sb);
        NorravioTime utime = new NorravioTime(c.getLong(UTIME_INDEX));
        long pid = c.getLong(PARENT_ID_INDEX);
        boolean isDir = c.getInt(IS_DIR_INDEX) == 1;
        long version = c.getLong(VERSION_INDEX);
        // Mtime is read and wrapped for every row, files and directories alike.
        NorravioTime mTime = new NorravioTime(c.getLong(MTIME_INDEX));
        String otherAttr = c.getString(OTHER_ATTR_INDEX);
        NorravioObject ret = null;


        // Both builders get the same row id and other attributes. Size is read only on the file
        // branch.
        if (isDir) {
            NorravioDirectoryBuilder builder =
                    new NorravioDirectoryBuilder(path, utime, version, pid, mTime);
            builder.setRowId(id);
            builder.setOtherAttr(otherAttr);
            ret = builder.toNorravioObject();

        } else {
            long size = c.getLong(SIZE_INDEX);
            NorravioFileBuilder builder =
                    new NorravioFileBuilder(path, utime, version, size, pid, mTime);
            builder.setRowId(id);
            builder.setOtherAttr(otherAttr);
            ret = builder.createFile();
        }

        return ret;
    }

    /**
     * An empty cursor yields an empty list, never null. The caller still owns the cursor and
     * closes it.
     */
    private static List<NorravioObject> readList(NSSandbox sb, Cursor c) {
        List<NorravioObject> ret = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ret.add(readObject(sb, c));
            } while (c.moveToNext());
        }

        return ret;
    }
}
