/*
 * Stores and queries rows of the object cache table, each holding one CacheInfo: sandbox id,
 * norravio path, version, serialised cache JSON and total size. Writes go through toContentValues
 * and insertEntry, and rows are found by path plus sandbox id. Reads go through readEntry, which
 * rebuilds a CacheInfo in CacheInfoBuilder's raw mode and requires the row's sandbox to match the
 * NSSandbox supplied. The list queries resolve each row's sandbox through SandboxDao with a
 * per-call map, so rows sharing a sandbox cost one lookup. Methods without a database argument use
 * AccountManager2's database, and replace and deleteEntriesInTransaction wrap their work in a
 * single transaction.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.pdf.PdfPage;

public final class ObjectCacheDao {

  static final String TABLE_NAME            = "obj_cache";
  static final String ID_COLUMN             = "";
  static final String SANDBOX_ID_COLUMN     = "";
  static final String PATH_COLUMN           = "path";
  static final String VERSION_COLUMN        = "version";
  static final String CACHE_INFO_COLUMN     = "cache_info";
  static final String SIZE_COLUMN           = "size";
  static final String SYNC_TOTAL_ON_INSERT  = "sync_total_on_insert";
  static final String SYNC_TOTAL_ON_UPDATE  = "sync_total_on_update";
  static final String SYNC_TOTAL_ON_DELETE  = "sync_total_on_delete";
  /**
   * These indexes must follow the order of COLUMNS and of the columns selected by the raw query
   * strings, because readEntry reads by position.
   */
  private static final int ID_COLUMN_INDEX  = 0;
  private static final int SANDBOX_COLUMN_INDEX = 1;
  private static final int PATH_COLUMN_INDEX = 2;
  private static final int VERSION_COLUMN_INDEX = 3;
  private static final int CACHE_INFO_COLUMN_INDEX = 4;
  private static final int SIZE_COLUMN_INDEX = 5;

  private static final String TAG = ObjectCacheDao.class.getName();
  private static final String[] COLUMNS = new String[] {
      ID_COLUMN,
      SANDBOX_ID_COLUMN,
      PATH_COLUMN,
      VERSION_COLUMN,
      CACHE_INFO_COLUMN,
      SIZE_COLUMN
  };
  /**
   * Built once when the class loads; the raw queries take the type, or the parent id and then the
   * type, as bound arguments.
   */
  private static final String QUERY_BY_TYPE = String.format(PdfPage.xorDecode(""),
      ID_COLUMN, SANDBOX_ID_COLUMN, PATH_COLUMN, VERSION_COLUMN, CACHE_INFO_COLUMN, SIZE_COLUMN,
      TABLE_NAME, "");
  private static final String QUERY_BY_PARENT_AND_TYPE = String.format(StringDecoder.decodeString(""),
      ID_COLUMN, SANDBOX_ID_COLUMN, PATH_COLUMN, VERSION_COLUMN, CACHE_INFO_COLUMN, SIZE_COLUMN,
      TABLE_NAME, "", "");

  private ObjectCacheDao() {
  }

  /**
   * No id is put, so the database assigns one; insertEntry then returns a copy carrying it.
   */
  private static ContentValues toContentValues(CacheInfo cacheInfo) {
    ContentValues values = new ContentValues();
    values.put(PATH_COLUMN, cacheInfo.getPath().getNorravioPath());
    values.put(SANDBOX_ID_COLUMN, cacheInfo.getPath().getSandbox().getSandboxId());
    values.put(VERSION_COLUMN, cacheInfo.getTimestamp());
    values.put(CACHE_INFO_COLUMN, cacheInfo.getJson());
    values.put(SIZE_COLUMN, cacheInfo.getSize());
    return values;
  }


  private static CacheInfo insertEntry(SQLiteDatabase db, CacheInfo cacheInfo) {
    long id = db.insertOrThrow(TABLE_NAME, null, toContentValues(cacheInfo));
    Logger.error(TAG, StringDecoder.decodeString("") + cacheInfo);
    // The argument is not modified; callers must use the returned CacheInfo to see the new row id.
    return cacheInfo.withId(id);
  }


  public static CacheInfo insert2(CacheInfo cacheInfo) {
    return insertEntry(AccountManager2.getInstance().getDatabase(), cacheInfo);
  }


  /**
   * Rows are matched on both the path string and its sandbox id, so the same path in another
   * sandbox stays untouched.
   */
  public static void deleteEntry(SQLiteDatabase db, NorravioPath path) {
    db.delete(TABLE_NAME,
        PdfPage.xorDecode(""),
        new String[]{
            path.getNorravioPath(),
            Long.toString(path.getSandbox().getSandboxId())
        });
    Logger.error(TAG, StringDecoder.decodeString("") + path);
  }


  public static void delete(NorravioPath path) {
    deleteEntry(AccountManager2.getInstance().getDatabase(), path);
  }


  public static void deleteEntries(SQLiteDatabase db, List<CacheInfo> cacheInfoList) {
    // An empty list returns before the summary log line.
    if (cacheInfoList.isEmpty()) {
      return;
    }
    for (CacheInfo cacheInfo : cacheInfoList) {
      deleteEntry(db, cacheInfo.getPath());
    }
    Logger.error(TAG, StringDecoder.decodeString("") + cacheInfoList);
  }


  public static void deleteEntriesInTransaction(List<CacheInfo> cacheInfoList) {
    SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
    db.beginTransaction();
    try {
      deleteEntries(db, cacheInfoList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static void clearTable(SQLiteDatabase db) {
    db.delete(TABLE_NAME, null, null);
    Logger.error(TAG, PdfPage.xorDecode(""));
  }

  public static void clear() {
    clearTable(AccountManager2.getInstance().getDatabase());
  }


  /**
   * Deletes by the old path and then inserts, without a transaction of its own; callers should run
   * it inside one, as replace does, or a failed insert leaves the old row deleted.
   */
  public static CacheInfo replaceEntry(SQLiteDatabase db, CacheInfo oldInfo, CacheInfo newInfo) {
    Preconditions2.checkNotNull(oldInfo);
    Preconditions2.checkNotNull(newInfo);
    deleteEntry(db, oldInfo.getPath());
    CacheInfo inserted = insertEntry(db, newInfo);
    Logger.error(TAG, PdfPage.xorDecode("") + newInfo);
    return inserted;
  }


  public static CacheInfo replace(CacheInfo oldInfo, CacheInfo newInfo) {
    SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
    db.beginTransaction();
    try {
      // setTransactionSuccessful runs only after both steps succeed, so an exception rolls back
      // the delete as well.
      newInfo = replaceEntry(db, oldInfo, newInfo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return newInfo;
  }

  /**
   * The cursor must be positioned on a row of COLUMNS layout. A row whose sandbox id differs from
   * the given sandbox fails the argument check rather than producing a CacheInfo with the wrong
   * sandbox.
   */
  private static CacheInfo readEntry(Cursor cursor, NSSandbox sandbox) {
    Preconditions2.checkArgument(sandbox.getSandboxId() == cursor.getLong(SANDBOX_COLUMN_INDEX),
        PdfPage.xorDecode(""));
    long id = cursor.getLong(ID_COLUMN_INDEX);
    NorravioPath path =
        NorravioPath.fromNorravioPath(
            cursor.getString(PATH_COLUMN_INDEX),
            sandbox);
    long version = cursor.getLong(VERSION_COLUMN_INDEX);
    String cacheInfo = cursor.getString(CACHE_INFO_COLUMN_INDEX);
    long size = cursor.getLong(SIZE_COLUMN_INDEX);
    CacheInfoBuilder builder = new CacheInfoBuilder(path, version);
    builder.setId(id);
    builder.setCacheInfo(cacheInfo);
    builder.setSize(size);
    // Raw mode: the stored JSON and size are passed through without parsing entries, so the result
    // carries no entry map.
    return builder.build();
  }

  public static CacheInfo findByPath(SQLiteDatabase db, NorravioPath path) {
    Cursor cursor = db.query(TABLE_NAME,
        COLUMNS,
        PdfPage.xorDecode(""),
        new String[]{path.getNorravioPath(),
            Long.toString(path.getSandbox().getSandboxId())},
            null, null, null);
    try {
      // Returns null when nothing matches; only the first row is used if several do.
      if (!cursor.moveToFirst()) {
        return null;
      }
      return readEntry(cursor, path.getSandbox());
    } finally {
      cursor.close();
    }
  }


  public static CacheInfo findByPath(NorravioPath path) {
    return findByPath(AccountManager2.getInstance().getDatabase(), path);
  }


  public static List<CacheInfo> listByType(SQLiteDatabase db, int type) {
    Map<Long, NSSandbox> sandboxCache = new HashMap<>();
    Cursor cursor = db.rawQuery(QUERY_BY_TYPE, new String[]{Integer.toString(type)});
    try {
      List<CacheInfo> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        long sandboxId = cursor.getLong(SANDBOX_COLUMN_INDEX);
        // The per-call map means a list of, say, 100 rows across 2 sandboxes makes 2 SandboxDao
        // lookups instead of 100.
        NSSandbox sandbox =
            sandboxCache.containsKey(sandboxId)
            ? sandboxCache.get(sandboxId)
                : SandboxDao.findById(db, sandboxId);
            if (!sandboxCache.containsKey(sandboxId)) {
              sandboxCache.put(sandboxId, sandbox);
            }
            result.add(readEntry(cursor, sandbox));
      }
      // Callers get a read-only list, unlike listRecent, whose list can be modified.
      return Collections.unmodifiableList(result);
    } finally {
      cursor.close();
    }
  }


  public static List<CacheInfo> listByType(int type) {
    return listByType(AccountManager2.getInstance().getDatabase(), type);
  }


  public static List<CacheInfo> listByParentAndType(SQLiteDatabase db, long parentId, int type) {
    Map<Long, NSSandbox> sandboxCache = new HashMap<>();
    // Bound arguments follow the query's placeholder order: parent id first, then type.
    Cursor cursor = db.rawQuery(QUERY_BY_PARENT_AND_TYPE, new String[]{Long.toString(parentId),
        Integer.toString(type)});
    try {
      List<CacheInfo> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        long sandboxId = cursor.getLong(SANDBOX_COLUMN_INDEX);
        NSSandbox sandbox =
            sandboxCache.containsKey(sandboxId)
            ? sandboxCache.get(sandboxId)
                : SandboxDao.findById(db, sandboxId);
        if (!sandboxCache.containsKey(sandboxId)) {
          sandboxCache.put(sandboxId, sandbox);
        }
        result.add(readEntry(cursor, sandbox));
      }
      return Collections.unmodifiableList(result);
    } finally {
      cursor.close();
    }
  }


  public static List<CacheInfo> listByParentAndType(long parentId, int type) {
    return listByParentAndType(AccountManager2.getInstance().getDatabase(), parentId, type);
  }


  public static List<CacheInfo> listBySandbox(SQLiteDatabase db, NSSandbox sandbox) {
    Cursor cursor = db.query(TABLE_NAME,
        COLUMNS,
        StringDecoder.decodeString(""),
        new String[]{Long.toString(sandbox.getSandboxId())},
        null, null, null);
    try {
      List<CacheInfo> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        // Every row was selected by this sandbox's id, so the readEntry sandbox check holds
        // without a lookup.
        result.add(readEntry(cursor, sandbox));
      }
      return Collections.unmodifiableList(result);
    } finally {
      cursor.close();
    }
  }


  /** The limit least recently used entries (an entry is stored anew each time it is used). */
  public static List<CacheInfo> listRecent(int limit) {
    SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
    Map<Long, NSSandbox> sandboxCache = new HashMap<>();
    // Orders by SQLite's implicit rowid, smallest first, and passes the limit as the LIMIT clause.
    Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, "rowid ASC", Integer.toString(limit));
    try {
      List<CacheInfo> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        long sandboxId = cursor.getLong(SANDBOX_COLUMN_INDEX);
        if (!sandboxCache.containsKey(sandboxId)) {
          sandboxCache.put(sandboxId, SandboxDao.findById(db, sandboxId));
        }
        result.add(readEntry(cursor, sandboxCache.get(sandboxId)));
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  public static List<CacheInfo> listBySandbox(NSSandbox sandbox) {
    return listBySandbox(AccountManager2.getInstance().getDatabase(), sandbox);
  }

}
