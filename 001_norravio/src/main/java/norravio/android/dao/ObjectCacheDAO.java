/*
 * Reads and writes rows of the obj_cache table as ObjectCacheRecord values. Most operations come
 * in a pair: one overload takes an explicit database, and the other uses the current account's
 * database from AccountManager2. read and values convert between cursor columns and records. Rows
 * are matched by sandbox id plus path, or by _id. getNOldestRawRecord resolves each row's sandbox
 * itself and drops rows whose sandbox cannot be found.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioPath;

/**
 * The obj_cache table as ObjectCacheRecord rows: which cached copies (and of which sizes) each file has.
 */
public final class ObjectCacheDAO {

    static final String TABLE = "obj_cache";
    /**
     * The order matters: read and the listing methods fetch columns by index (0 _id, 1 snd_id, 2
     * path, 3 version, 4 cache_info, 5 size).
     */
    private static final String[] COLUMNS = {"_id", "snd_id", "path", "version", "cache_info", "size"};

    private ObjectCacheDAO() {
    }

    private static SQLiteDatabase db() {
        return AccountManager2.getInstance().getDatabase();
    }

    /**
     * The caller supplies the path instead of having it read from the row, so the record's sandbox
     * is the one the caller resolved.
     */
    private static ObjectCacheRecord read(Cursor c, NorravioPath path) {
        ObjectCacheRecord.Builder builder = new ObjectCacheRecord.Builder(path, c.getLong(3));
        builder.setId(c.getLong(0));
        builder.setCacheInfo(c.getString(4));
        builder.setSize(c.getLong(5));
        return builder.build();
    }

    /**
     * _id is left out, so inserts let SQLite assign it and updates never change it.
     */
    private static ContentValues values(ObjectCacheRecord record) {
        ContentValues v = new ContentValues();
        v.put("snd_id", record.getPath().getSandbox().getSandboxId());
        v.put("path", record.getPath().getNorravioPath());
        v.put("version", record.getVersion());
        v.put("cache_info", record.getCacheInfo());
        v.put("size", record.getSize());
        return v;
    }

    /** The record of path, or null. */
    public static ObjectCacheRecord get(SQLiteDatabase db, NorravioPath path) {
        // Both the sandbox id and the path must match. If several rows match, only the first is
        // read.
        Cursor c = db.query(TABLE, COLUMNS, "snd_id = ? AND path = ?",
                new String[]{Long.toString(path.getSandbox().getSandboxId()), path.getNorravioPath()},
                null, null, null);
        try {
            return c.moveToFirst() ? read(c, path) : null;
        } finally {
            c.close();
        }
    }

    public static ObjectCacheRecord get(NorravioPath path) {
        return get(db(), path);
    }

    /** Stores record, which has no id yet; the stored copy with its id is returned. */
    public static ObjectCacheRecord insert(SQLiteDatabase db, ObjectCacheRecord record) {
        // insertOrThrow raises an SQLException instead of returning -1. The new id is put on a
        // copy of the record.
        long id = db.insertOrThrow(TABLE, null, values(record));
        return record.cloneWithNewId(id);
    }

    public static ObjectCacheRecord insert(ObjectCacheRecord record) {
        return insert(db(), record);
    }

    /** Replaces the row of oldRecord with newRecord's values; newRecord keeps oldRecord's id. */
    public static ObjectCacheRecord update(SQLiteDatabase db, ObjectCacheRecord oldRecord, ObjectCacheRecord newRecord) {
        // The number of changed rows is ignored. The returned copy carries oldRecord's id even if
        // no row had that id.
        db.update(TABLE, values(newRecord), "_id = ?", new String[]{Long.toString(oldRecord.getId())});
        return newRecord.cloneWithNewId(oldRecord.getId());
    }

    public static ObjectCacheRecord update(ObjectCacheRecord oldRecord, ObjectCacheRecord newRecord) {
        return update(db(), oldRecord, newRecord);
    }

    public static void batchDelete(SQLiteDatabase db, List<ObjectCacheRecord> records) {
        // The deletes run in one transaction. If any delete throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back all of them.
        db.beginTransaction();
        try {
            for (ObjectCacheRecord r : records) {
                db.delete(TABLE, "_id = ?", new String[]{Long.toString(r.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void batchDelete(List<ObjectCacheRecord> records) {
        batchDelete(db(), records);
    }

    public static void deleteAll() {
        // With a null where clause, every row is deleted, across all sandboxes.
        db().delete(TABLE, null, null);
    }

    public static List<ObjectCacheRecord> listSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        List<ObjectCacheRecord> result = new ArrayList<>();
        Cursor c = db.query(TABLE, COLUMNS, "snd_id = ?", new String[]{Long.toString(sandbox.getSandboxId())},
                null, null, null);
        try {
            while (c.moveToNext()) {
                result.add(read(c, NorravioPath.fromNorravioPath(c.getString(2), sandbox)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** The n oldest records (first stored first), across all sandboxes. */
    public static List<ObjectCacheRecord> getNOldestRawRecord(int n) {
        List<ObjectCacheRecord> result = new ArrayList<>();
        // Ordering by _id ascending with a limit of n treats the insertion id as age. For example,
        // with n = 2 and ids 9, 2 and 5, the rows returned are 2 and 5.
        Cursor c = db().query(TABLE, COLUMNS, null, null, null, null, "_id ASC", Integer.toString(n));
        try {
            while (c.moveToNext()) {
                NSSandbox sandbox = NSSandboxDAO.getSandbox(c.getLong(1));
                // Rows whose sandbox is no longer known are skipped, so the result can hold fewer
                // than n records.
                if (sandbox != null) {
                    result.add(read(c, NorravioPath.fromNorravioPath(c.getString(2), sandbox)));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }
}
