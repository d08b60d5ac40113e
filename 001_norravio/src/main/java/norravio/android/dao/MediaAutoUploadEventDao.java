/*
 * Keeps rows in the media auto-upload event table keyed by a norravio path string taken from an
 * ObjectEvent, and checks whether a media item's backup path already has a row. Each method
 * without a database argument fetches the account database from AccountManager2 and delegates to
 * the variant that takes one. Only the path value is written on insert, and clear removes every
 * row.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.connection.ObjectEvent;
import norravio.android.utils.Logger;
import norravio.android.v2.data.NorravioMedia;
import norravio.android.v2.support.TextDecoder;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;
import norravio.android.v2.ui.login.passcode.ResendTimeoutEvent;

public class MediaAutoUploadEventDao {

  static final String TABLE_NAME = "media_auto_upload_event";
  static final String ID_COLUMN = "";
  static final String PATH_COLUMN = "path";
  private static final String TAG = MediaAutoUploadEventDao.class.getName();
  private static final String[] COLUMNS = new String[] {
      ID_COLUMN
  };

  private static ContentValues toContentValues(ObjectEvent objectEvent) {
    ContentValues values = new ContentValues();
    values.put(PATH_COLUMN, objectEvent.getPath().getNorravioPath());
    return values;
  }

  public static boolean insertEvent(SQLiteDatabase db, ObjectEvent objectEvent) {
    // insertOrThrow raises an exception on failure rather than returning -1, so false here means
    // only a non-positive row id.
    long insertId = db.insertOrThrow(TABLE_NAME, null, toContentValues(objectEvent));
    return insertId > 0;
  }

  public static boolean insert(ObjectEvent objectEvent) {
    return insertEvent(AccountManager2.getInstance().getDatabase(), objectEvent);
  }

  public static boolean insertAddEvents(List<ObjectEvent> objectEventList) {
    SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
    try {
      db.beginTransaction();
      for (ObjectEvent objectEvent : objectEventList) {
        // Events whose op type is not exactly "ADD" are skipped without affecting the result.
        if ("ADD".equals(objectEvent.getOpType())) {
          db.insertOrThrow(TABLE_NAME, null, toContentValues(objectEvent));
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      db.endTransaction();
    }
    return true;
  }

  public static boolean existsInDatabase(SQLiteDatabase db, NorravioMedia norravioMedia) {
    // The lookup argument is the path AlbumBackupUtils computes for the media, in the same
    // norravio path string form that inserts store.
    Cursor cursor = db.query(TABLE_NAME,
        COLUMNS,
        ResendTimeoutEvent.unscrambleText(""),
        new String[]{AlbumBackupUtils.INSTANCE.getBackupPath(norravioMedia).getNorravioPath()},
        null, null, null);
    try {
      // True when at least one matching row exists; the cursor is closed on every path out.
      return cursor.moveToFirst();
    } finally {
      cursor.close();
    }
  }

  public static boolean exists(NorravioMedia norravioMedia) {
    return existsInDatabase(AccountManager2.getInstance().getDatabase(), norravioMedia);
  }

  public static void clearEvents() {
    clear();
  }

  public static void clear() {
    AccountManager2.getInstance().getDatabase().delete(TABLE_NAME, null, null);
    Logger.warn(TAG, TextDecoder.decode(""));
  }
}
