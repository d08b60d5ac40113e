/*
 * Maps file and directory metadata to and from rows of the SQLite table obj_metadata, where each
 * row is found by path plus sandbox id or by its row id. Writes flatten an object through
 * convertToContentValues, and reads rebuild objects through buildObject, which reads columns by
 * the fixed positions of QUERY_COLUMNS. The overloads without a database argument use the database
 * from NorravioGlobalHelper. Subtree listing and deletion match a path prefix with LIKE, after
 * escaping wildcards and turning on case-sensitive LIKE for the connection.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.utils.LogUtils;

/**
 * Norravio object DAO
 *
 */
public final class NorravioObjectDAO {
    private static final String TAG = NorravioObjectDAO.class.getName();

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private NorravioObjectDAO() {
    }

    static final String TABLE_NAME = "obj_metadata";
    static final String ID_COLUMN = BaseColumns._ID;
    /**
     * Each *_QUERY_INDEX must equal the position of its column in QUERY_COLUMNS, because
     * buildObject reads cursor columns by these positions.
     */
    private static final int ID_QUERY_INDEX = 0;
    static final String SND_ID_COLUMN = "snd_id";
    private static final int SND_ID_QUERY_INDEX = 1;
    static final String PATH_COLUMN = "path";
    private static final int PATH_QUERY_INDEX = 2;
    static final String UTIME_COLUMN = "utime";
    private static final int UTIME_QUERY_INDEX = 3;
    static final String PARENT_ID_COLUMN = "parent_id";
    private static final int PARENT_ID_QUERY_INDEX = 4;
    static final String IS_DIR_COLUMN = "is_dir";
    private static final int IS_DIR_QUERY_INDEX = 5;
    static final String VERSION_COLUMN = "version";
    private static final int VERSION_QUERY_INDEX = 6;
    static final String SIZE_COLUMN = "size";
    private static final int SIZE_QUERY_INDEX = 7;
    static final String MTIME_COLUMN = "mtime";
    private static final int MTIME_QUERY_INDEX = 8;
    static final String OTHER_ATTR_COLUMN = "other_attr";
    private static final int OTHER_ATTR_QUERY_INDEX = 9;

    /**
     * Tag value written by invalidEtag to mark a directory's etag as stale.
     */
    private static final String INVALID_ETAG = "INVALID";

    /**
     * Escape character for LIKE patterns. It is doubled before the wildcards are escaped, because
     * reversing the order would turn "_" into "|_" and then into "||_", which leaves the wildcard
     * live.
     */
    private static final String ESCAPE_VALUE = "|";
    private static final String ESCAPE_REPLACE_ESCAPE_VALUE = ESCAPE_VALUE + ESCAPE_VALUE;
    private static final String WILDCARD_ONE = "_";
    private static final String ESCAPE_REPLACE_WILDCARD_ONE = ESCAPE_VALUE + WILDCARD_ONE;
    private static final String WILDCARD_ZERO_OR_MORE = "%";
    private static final String ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE = ESCAPE_VALUE + WILDCARD_ZERO_OR_MORE;

    /**
     * The order of this array fixes the *_QUERY_INDEX constants above, so a reorder here needs
     * them renumbered.
     */
    private static final String[] QUERY_COLUMNS = {ID_COLUMN, SND_ID_COLUMN, PATH_COLUMN, UTIME_COLUMN,
            PARENT_ID_COLUMN, IS_DIR_COLUMN, VERSION_COLUMN, SIZE_COLUMN, MTIME_COLUMN, OTHER_ATTR_COLUMN};

    /**
     * The row id is never put, so insert lets SQLite assign it and update selects the row by id
     * alone. The mtime column is only put when a modify time exists. On update an absent mtime
     * therefore leaves the stored value untouched.
     */
    private static ContentValues convertToContentValues(NorravioObject o) {
        ContentValues value = new ContentValues();
        value.put(PATH_COLUMN, o.getPath().getNorravioPath());
        value.put(SND_ID_COLUMN, o.getPath().getSandbox().getSandboxId());
        value.put(UTIME_COLUMN, o.getUpdateTime().getEpochTime());
        value.put(PARENT_ID_COLUMN, o.getParentID());
        value.put(VERSION_COLUMN, o.getVersion());
        value.put(OTHER_ATTR_COLUMN, o.getOtherAttr());
        NorravioTime modifyTime = o.getModifyTime();
        if (null != modifyTime) {
            value.put(MTIME_COLUMN, o.getModifyTime().getEpochTime());
        }
        // is_dir and size are set only for the two known subclasses. A file stores 0 and its size,
        // and a directory stores 1 with no size.
        if (o instanceof NorravioFile) {        /** NorravioFile */
            value.put(IS_DIR_COLUMN, 0);
            value.put(SIZE_COLUMN, ((NorravioFile) o).getSize());
        } else if (o instanceof NorravioDirectory) {
            value.put(IS_DIR_COLUMN, 1);
        }
        return value;
    }

    /**
     * insertOrThrow raises an SQLException instead of returning -1, so the returned copy always
     * carries a real new row id.
     */
    public static NorravioObject insert(SQLiteDatabase db, NorravioObject o) {
        ContentValues v = convertToContentValues(o);
        long id = db.insertOrThrow(TABLE_NAME, null, v);
        LogUtils.v(TAG, "Insert norravio object: " + o);
        return o.cloneWithNewID(id);
    }

    public static NorravioObject replace(SQLiteDatabase db, NorravioObject o) {
        ContentValues v = convertToContentValues(o);
        // SQLiteDatabase.replace returns the new row id, or -1 on error, and that value is what
        // the returned copy carries.
        long id = db.replace(TABLE_NAME, null, v);
        LogUtils.v(TAG, "Replace norravio object: " + o);
        return o.cloneWithNewID(id);
    }

    public static NorravioObject get(SQLiteDatabase db, NorravioPath p) {
        Cursor c = null;
        try {
            // A path is only unique within a sandbox, so both path and sandbox id are matched.
            // Only the first matching row is used.
            c = db.query(TABLE_NAME, QUERY_COLUMNS, PATH_COLUMN + "=? AND " + SND_ID_COLUMN + "=?",
                    new String[]{p.getNorravioPath(), Long.toString(p.getSandbox().getSandboxId())}, null, null, null);
            // No matching row gives null rather than an exception. getDir turns that into
            // NorravioObjectNotFoundException.
            if (!c.moveToFirst()) {
                return null;
            }
            return buildObject(p.getSandbox(), c);
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    public static NorravioObject get(NorravioPath p) {
        return get(NorravioGlobalHelper.instance().getDB(), p);
    }

    public static void update(SQLiteDatabase db, NorravioObject o) {
        ContentValues v = convertToContentValues(o);
        // This is the object's existing row id, used to select the row to overwrite.
        String newID = Long.toString(o.getId());
        db.update(TABLE_NAME, v, ID_COLUMN + "=?", new String[]{newID});
        LogUtils.v(TAG, "Update norravio object to: " + o);
    }


    public static void delete(SQLiteDatabase db, NorravioObject o) {
        db.delete(TABLE_NAME, ID_COLUMN + "=?", new String[]{Long.toString(o.getId())});
        LogUtils.v(TAG, "Delete norravio object: " + o);
    }

    /**
     * Clears rows of every sandbox, unlike deleteAllInSandbox.
     */
    public static void deleteAll(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
        LogUtils.i(TAG, "Delete all norravio objects");
    }

    public static void deleteAll() {
        deleteAll(NorravioGlobalHelper.instance().getDB());
    }


    /**
     * Delete all files under specified sandbox
     *
     * @param db SQLiteDatabase
     * @param s  Norravio sandbox
     */
    @SuppressWarnings("unused")
    public static void deleteAllInSandbox(SQLiteDatabase db, NSSandbox s) {
        // Removes every row whose sandbox id matches, at any depth.
        db.delete(TABLE_NAME, SND_ID_COLUMN + "=?", new String[]{Long.toString(s.getSandboxId())});
        LogUtils.i(TAG, "Delete all norravio objects in sandbox: " + s);
    }

    public static void deleteAllChildren(SQLiteDatabase db, NorravioPath p) {
        db.execSQL("PRAGMA case_sensitive_like = 1");
        String escapedPath = p.getNorravioPath()
                .replace(ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE)
                .replace(WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE)
                .replace(WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE);
        // The trailing separator stops "/ab" from matching "/abc". The root gets no separator
        // appended, only a one-character wildcard so that the root row itself does not match.
        if (!p.isRoot()) {
            escapedPath += "/";
        } else {
            escapedPath += WILDCARD_ONE;
        }
        // The trailing "%" is left unescaped so that it matches descendants at any depth. For
        // example, "/a_b" becomes "/a|_b/%", which matches "/a_b/c" and "/a_b/c/d" but not
        // "/axb/c" or "/a_b" itself.
        escapedPath += "%";
        db.delete(TABLE_NAME, PATH_COLUMN + " LIKE ? ESCAPE ? AND " + SND_ID_COLUMN + "=?",
                new String[]{escapedPath, ESCAPE_VALUE, Long.toString(p.getSandbox().getSandboxId())});
        LogUtils.v(TAG, "Delete all children under: " + p);
    }

    /**
     * List all objects under the given root path
     *
     * @param db Sqlite database
     * @param p  Root path
     * @return The child norravio objects
     */
    public static List<NorravioObject> listAllChildren(SQLiteDatabase db, NorravioPath p) {
        // Builds the same prefix pattern as deleteAllChildren, so it returns every descendant, not
        // only direct children. listDirectory returns only direct children.
        Cursor c = null;
        try {
            db.execSQL("PRAGMA case_sensitive_like = 1");
            String escapedPath = p.getNorravioPath()
                    .replace(ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE)
                    .replace(WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE)
                    .replace(WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE);
            if (!p.isRoot()) {
                escapedPath += "/";
            } else {
                escapedPath += WILDCARD_ONE;
            }
            escapedPath += "%";
            // Rows come back sorted by path, so a directory is listed before its descendants.
            c = db.query(TABLE_NAME, QUERY_COLUMNS, PATH_COLUMN + " LIKE ? ESCAPE ? AND " + SND_ID_COLUMN + "=?",
                    new String[]{
                            escapedPath,
                            ESCAPE_VALUE,
                            Long.toString(p.getSandbox().getSandboxId())
                    }, null, null, PATH_COLUMN + " ASC");
            return buildObjectsInSpecifiedSandbox(p.getSandbox(), c);
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    public static List<NorravioObject> listDirectory(NorravioDirectory dir) {
        return listDirectory(NorravioGlobalHelper.instance().getDB(), dir);
    }

    /**
     * Direct children are found by parent_id alone, with no sandbox filter. buildObject then
     * checks that each row's sandbox id equals the sandbox of dir.
     */
    public static List<NorravioObject> listDirectory(SQLiteDatabase db, NorravioDirectory dir) {
        // The cursor is created before the try block, unlike the other queries.
        Cursor c = db.query(TABLE_NAME, QUERY_COLUMNS, PARENT_ID_COLUMN + "= ?",
                new String[]{Long.toString(dir.getId())}, null, null, PATH_COLUMN + " ASC");
        try {
            return buildObjectsInSpecifiedSandbox(dir.getPath().getSandbox(), c);
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    public static NorravioDirectory getDir(NorravioPath dirPath) throws NorravioObjectNotFoundException {
        return getDir(NorravioGlobalHelper.instance().getDB(), dirPath);
    }

    public static NorravioDirectory getDir(SQLiteDatabase db, NorravioPath dirPath)
            throws NorravioObjectNotFoundException {
        NorravioObject d = NorravioObjectDAO.get(db, dirPath);
        // A file stored at the path counts as not found, just like a missing row.
        if (null == d || !(d instanceof NorravioDirectory)) {
            throw new NorravioObjectNotFoundException("The directory does not exist");
        } else {
            return (NorravioDirectory) d;
        }
    }

    /**
     * Writes a copy of dir whose etag is set to INVALID_ETAG, using update, which selects the row
     * by the directory's id.
     */
    public static void invalidEtag(SQLiteDatabase db, NorravioDirectory dir) {
        NorravioDirectory.Builder builder = dir.toBuilder();
        builder.setETag(INVALID_ETAG);
        NorravioObjectDAO.update(db, builder.build());
    }

    private static NorravioObject buildObject(NSSandbox s, Cursor c) {

        long id = c.getLong(ID_QUERY_INDEX);
        long sndID = c.getLong(SND_ID_QUERY_INDEX);
        // A row whose sandbox id differs from s fails this check instead of being built into the
        // wrong sandbox.
        Preconditions.checkState(sndID == s.getSandboxId());
        NorravioPath path = NorravioPath.fromNorravioPath(c.getString(PATH_QUERY_INDEX), s);
        NorravioTime updateTime = new NorravioTime(c.getLong(UTIME_QUERY_INDEX));
        long parentDirID = c.getLong(PARENT_ID_QUERY_INDEX);

        long version = c.getLong(VERSION_QUERY_INDEX);
        NorravioTime mtime = new NorravioTime(c.getLong(MTIME_QUERY_INDEX));
        String otherAttr = c.getString(OTHER_ATTR_QUERY_INDEX);

        NorravioObject norravioObject;
        // Only is_dir equal to 1 gives a directory. Any other value is built as a file that
        // carries the stored size.
        if (c.getInt(IS_DIR_QUERY_INDEX) == 1) {
            NorravioDirectory.Builder builder = new NorravioDirectory.Builder(path, updateTime, version, parentDirID, mtime);
            builder.setId(id);
            builder.setOtherAttr(otherAttr);
            norravioObject = builder.build();
        } else {
            long size = c.getLong(SIZE_QUERY_INDEX);
            NorravioFile.Builder builder = new NorravioFile.Builder(path, updateTime, version, size, parentDirID, mtime);
            builder.setId(id);
            builder.setOtherAttr(otherAttr);
            norravioObject = builder.build();
        }
        return norravioObject;
    }

    /**
     * Walks the cursor from its first row, and an empty cursor gives an empty list. The cursor is
     * left open, and every caller closes it in its own finally block.
     */
    private static List<NorravioObject> buildObjectsInSpecifiedSandbox(NSSandbox specifiedSandbox, Cursor c) {
        List<NorravioObject> norravioObjects = new ArrayList<NorravioObject>();
        if (c.moveToFirst()) {
            do {
                NorravioObject norravioObject = buildObject(specifiedSandbox, c);
                norravioObjects.add(norravioObject);
            } while (c.moveToNext());
        }
        return norravioObjects;
    }

}
