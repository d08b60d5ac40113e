/*
 * Stores NSSandbox objects as rows of the sandbox table and reads them back.
 * convertToContentValues flattens a sandbox into columns, packing the photo-bucket flag and the
 * path permissions into one JSON text column; buildNSSandbox reverses this for a cursor positioned
 * on a row queried with QUERY_COLUMNS. Writes take an explicit SQLiteDatabase, while deleteAll and
 * the read methods also have overloads that use NorravioGlobalHelper's database. Transient sandbox
 * values, latestEventId_ and path permission caps are not stored, so they are lost on the round
 * trip.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class NSSandboxDAO {

    /**
     * Chooses which rows listSandboxes returns by the value in the available column.
     */
    public static enum ListType {
        AVAILABLE_ONLY, UNALAILABLE_ONLY, ALL
    }

    private static final String   TAG                      = NSSandboxDAO.class.getSimpleName();

    /**
     * Positions within QUERY_COLUMNS; buildNSSandbox reads by position, so each index must match
     * its column's place in that array.
     */
    private static final int      ID_QUERY_INDEX           = 0;
    private static final int      MAGIC_QUERY_INDEX        = 1;
    private static final int      NAME_QUERY_INDEX         = 2;
    private static final int      OWNER_QUERY_INDEX        = 3;
    private static final int      ACL_QUERY_INDEX          = 4;
    private static final int      IS_DEFAULT_QUERY_INDEX   = 5;
    private static final int      IS_OWNER_QUERY_INDEX     = 6;
    private static final int      DESC_QUERY_INDEX         = 7;
    private static final int      AVAILABLE_QUERY_INDEX    = 8;
    private static final int      OTHER_ATTR_QUERY_INDEX   = 9;

    static final String           TABLE_NAME               = "sandbox";
    static final String           ID_COLUMN                = "_id";
    static final String           MAGIC_COLUMN             = "magic";
    static final String           NAME_COLUMN              = "name";
    static final String           OWNER_COLUMN             = "owner";
    static final String           ACL_COLUMN               = "acl";
    static final String           IS_DEFAULT_COLUMN        = "isDefault";
    static final String           IS_OWNER_COLUMN          = "isOwner";
    static final String           DESC_COLUMN              = "desc";
    static final String           OTHER_ATTR_COLUMN        = "other_attr";
    static final String           AVAILABLE_COLUMN         = "available";

    private static final String[] QUERY_COLUMNS            = {ID_COLUMN, MAGIC_COLUMN, NAME_COLUMN,
            OWNER_COLUMN, ACL_COLUMN, IS_DEFAULT_COLUMN,
            IS_OWNER_COLUMN, DESC_COLUMN, AVAILABLE_COLUMN,
            OTHER_ATTR_COLUMN                         };

    private static final String   OTHER_ATTR_KEY_IS_PHOTO_BUCKET = "isPhotoBucket";
    private static final String   OTHER_ATTR_KEY_PATH_PERMS       = "pathPerms";

    /**
     * ID_COLUMN takes the sandbox id, so that id is what replace, delete and getSandbox match on.
     * A JSON error while building other_attr is rethrown as FatalException.
     */
    private static ContentValues convertToContentValues(NSSandbox sandbox) {
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, sandbox.getSandboxId());
        values.put(MAGIC_COLUMN, sandbox.getMagic());
        values.put(NAME_COLUMN, sandbox.getName());
        values.put(OWNER_COLUMN, sandbox.getOwner());
        values.put(ACL_COLUMN, sandbox.getPermission().getId());
        values.put(IS_DEFAULT_COLUMN, sandbox.isDefault() ? 1 : 0);
        values.put(IS_OWNER_COLUMN, sandbox.isOwner() ? 1 : 0);
        values.put(DESC_COLUMN, sandbox.getDesc());
        // The boolean is stored as 1 or 0, which the int check in buildNSSandbox and the "1"/"0"
        // filters in listSandboxes depend on.
        values.put(AVAILABLE_COLUMN, sandbox.isAvailable());
        try {
            JSONObject jo = new JSONObject();
            jo.put(OTHER_ATTR_KEY_IS_PHOTO_BUCKET, sandbox.isPhotoBucket());
            // The path permission array is put as a JSON string inside the object, not as a nested
            // array, so reading it back takes getString and then a second parse.
            jo.put(OTHER_ATTR_KEY_PATH_PERMS, NSSandbox.convertPathPermsToJson(sandbox));
            values.put(OTHER_ATTR_COLUMN, jo.toString());
        } catch (JSONException e) {
            throw new FatalException("Can not convert otherAttr to JSON", e);
        }
        return values;
    }

    /**
     * Expects a cursor from a QUERY_COLUMNS query that is already positioned on a row. A null or
     * empty other_attr gives a non-photo-bucket sandbox with an empty path list, which the
     * NSSandbox constructor replaces with a root entry carrying the row's acl. An unparseable
     * other_attr throws FatalException, and an acl outside 0 to 7 throws from fromId.
     */
    private static NSSandbox buildNSSandbox(Cursor cursor) {
        long sndId = cursor.getLong(ID_QUERY_INDEX);
        long magic = cursor.getLong(MAGIC_QUERY_INDEX);
        String name = cursor.getString(NAME_QUERY_INDEX);
        String owner = cursor.getString(OWNER_QUERY_INDEX);
        int aclID = cursor.getInt(ACL_QUERY_INDEX);
        boolean isDefault = cursor.getInt(IS_DEFAULT_QUERY_INDEX) == 1 ? true : false;
        boolean isOwner = cursor.getInt(IS_OWNER_QUERY_INDEX) == 1 ? true : false;
        String desc = cursor.getString(DESC_QUERY_INDEX);
        boolean available = cursor.getInt(AVAILABLE_QUERY_INDEX) == 1 ? true : false;
        String otherAttrJson = cursor.getString(OTHER_ATTR_QUERY_INDEX);
        boolean isPhotoBucket = false;
        List<NSSandbox.NSPathPerm> pathPerms = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(otherAttrJson)) {
            try {
                JSONObject jo = new JSONObject(otherAttrJson);
                isPhotoBucket = jo.optBoolean(OTHER_ATTR_KEY_IS_PHOTO_BUCKET);
                if (jo.has(OTHER_ATTR_KEY_PATH_PERMS)) {
                    pathPerms = NSSandbox.convertJsonToPathPerms(jo.getString(OTHER_ATTR_KEY_PATH_PERMS));
                }
            } catch (JSONException e) {
                throw new FatalException("Can not parse otherAttr: " + otherAttrJson, e);
            }
        }

        return new NSSandbox(name, sndId, magic, owner, NSSandbox.Permission.fromId(aclID),
                             isDefault, isPhotoBucket, isOwner, desc, available, pathPerms);
    }

    /**
     * insertOrThrow throws when the row cannot be inserted, and in that case no root directory is
     * created. Otherwise a directory object for the sandbox root is inserted after the row.
     */
    public static void insertAndInitRoot(SQLiteDatabase db, NSSandbox sandbox) {
        ContentValues values = convertToContentValues(sandbox);
        db.insertOrThrow(TABLE_NAME, null, values);

        NorravioDirectory.Builder builder = new NorravioDirectory.Builder(NorravioPath.getRoot(sandbox),
                NorravioTime.now(), 0L, -1L, null);
        NorravioObjectDAO.insert(db, builder.build());

        LogUtils.v(TAG, "Insert sandbox: " + sandbox);
    }

    /**
     * SQLite REPLACE removes any conflicting row and inserts these values. Unlike
     * insertAndInitRoot, it creates no root directory.
     */
    public static void replace(SQLiteDatabase db, NSSandbox sandbox) {
        ContentValues values = convertToContentValues(sandbox);
        db.replace(TABLE_NAME, null, values);

        LogUtils.v(TAG, "Replace sandbox: " + sandbox);
    }

    /**
     * Removes only the sandbox row matched by id; objects stored through NorravioObjectDAO are not
     * touched here.
     */
    public static void delete(SQLiteDatabase db, NSSandbox sandbox) {
        db.delete(TABLE_NAME, ID_COLUMN + "=?", new String[]{Long.toString(sandbox.getSandboxId())});

        LogUtils.v(TAG, "Delete sandbox: " + sandbox);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);

        LogUtils.v(TAG, "Delete all sandboxes");
    }

    public static void deleteAll() {
        deleteAll(NorravioGlobalHelper.instance().getDB());
    }

    /**
     * The cursor is closed in finally on every path, including when building a row throws. An
     * empty result gives an empty list, not null, and rows come back in the query's order, not
     * compareTo's.
     */
    public static List<NSSandbox> listSandboxes(SQLiteDatabase db, ListType type) {
        Cursor c = null;
        try {
            switch (type) {
                case AVAILABLE_ONLY:
                    c = db.query(TABLE_NAME, QUERY_COLUMNS, AVAILABLE_COLUMN + "=?",
                                 new String[]{Integer.toString(1)}, null, null,
                                 null);
                    break;
                case UNALAILABLE_ONLY:
                    c = db.query(TABLE_NAME, QUERY_COLUMNS, AVAILABLE_COLUMN + "=?",
                                 new String[]{Integer.toString(0)}, null, null,
                                 null);
                    break;
                case ALL:
                    c = db.query(TABLE_NAME, QUERY_COLUMNS, null, null, null, null,
                                 null);
                    break;
                default:
                    throw new FatalException("Unknown llist type: " + type);
            }
            List<NSSandbox> list = new ArrayList<NSSandbox>();
            if (c.moveToFirst()) {
                do {
                    list.add(buildNSSandbox(c));
                } while (c.moveToNext());
            }
            return list;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static List<NSSandbox> listSandboxes(ListType type) {
        return listSandboxes(NorravioGlobalHelper.instance().getDB(), type);
    }

    public static NSSandbox getSandbox(long sndId) {
        return getSandbox(NorravioGlobalHelper.instance().getDB(), sndId);
    }

    /**
     * Returns null when no row has this id; when several rows match, only the first is built.
     */
    public static NSSandbox getSandbox(SQLiteDatabase db, long sndId) {
        Cursor c = null;
        try {
            c = db.query(TABLE_NAME, QUERY_COLUMNS, ID_COLUMN + "=?",
                         new String[]{Long.toString(sndId)}, null, null, null);
            if (c.moveToFirst()) {
                return buildNSSandbox(c);
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Performs the same lookup, but a missing sandbox fails through Preconditions.checkNotNull
     * with the id in the message instead of returning null.
     */
    public static NSSandbox getSandboxOrThrow(SQLiteDatabase db, long sndId) {
        NSSandbox sandbox = getSandbox(db, sndId);
        Preconditions.checkNotNull(sandbox, "the speicified sandbox does not exist: " + sndId);
        return sandbox;
    }
}
