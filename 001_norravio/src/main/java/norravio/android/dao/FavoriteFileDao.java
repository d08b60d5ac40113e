/*
 * Keeps metadata rows for downloaded favorite files in the downloaded_fav_file SQLite table,
 * identified by sandbox id and path, with version, directory flag, size and mtime packed as JSON
 * into one text column. Writes go through toContentValues and reads through fromCursor, which
 * reverses that packing into TaskRecord objects. Most public operations come in pairs: one takes
 * an explicit SQLiteDatabase, and the other takes the database from AppSession and delegates.
 * Subtree operations escape the path for a LIKE pattern, with | as the escape character, before
 * matching.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.AppSession;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.data.remote.api.ServiceGenerator;
import norravio.android.v2.ui.pdf.PdfNames;

/**
 * 本类作为已下载收藏文件的元数据记录
 */
public class FavoriteFileDao {
	private static final String TAG = "";

	static final String id = "";
	static final String sandboxIdColumn = "";
	static final String pathColumn = "path";
	static final String otherAttrColumn = "other_attr";
	/**
	 * These are column positions within the projection array, and fromCursor reads by them. They
	 * must stay in the same order as that array.
	 */
	private static final int idIndex = 0;
	private static final int sandboxIdIndex = 1;
	private static final int pathIndex = 2;
	private static final int otherAttrIndex = 3;

	static final String downloadedFavTable = "downloaded_fav_file";

	/**
	 * LIKE escaping works by doubling the escape character first, then prefixing _ and % with it.
	 */
	private static final String escapeChar = "|";
	private static final String pipeEscape = "||";
	private static final String underscoreEscape = "|_";
	private static final String percentEscape = "|%";

	private static final String wildcard = "%";
	private static final String underscoreChar = "_";

	/**
	 * These are the columns read back by every query, in the order the index constants above
	 * assume.
	 */
	private static final String[] projection = {"",
	                                            "",
	                                            "",
	                                            ""};

	/**
	 * Keys inside the JSON stored in other_attr. toContentValues and fromCursor must use the same
	 * names or reads will fail.
	 */
	private static final String isDirKey = "isDir";
	private static final String versionKey = "version";
	private static final String sizeKey = "size";
	private static final String mtimeKey = "mtime";

	//* Private Helper Functions

	/**
	 * 获取一个用于插入的键值对
	 */
	@NonNull
	private static ContentValues toContentValues(@NonNull NorravioPath npath, long version, boolean isDir, long size, long mtime) {
		// Only sandbox id, path and the attribute JSON are put here, and no id column is set.
		ContentValues values = new ContentValues();
		values.put(sandboxIdColumn, npath.getSandbox().getSandboxId());
		values.put(pathColumn, npath.getNorravioPath());

		// A JSONException while packing is rethrown as an unchecked FatalException, so no row is
		// written without its attributes.
		try {
			JsonBuilder attr = new JsonBuilder();
			attr.putLong(versionKey, version);
			attr.putBoolean(isDirKey, isDir);
			attr.putLong(sizeKey, size);
			attr.putLong(mtimeKey, mtime);
			values.put(otherAttrColumn, attr.toString());
		} catch (JSONException e) {
			throw new FatalException(PdfNames.decodeString(""), e);
		}
		return values;
	}

	//* Insert

	@NonNull
	public static TaskRecord insertFile(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath, long version, long size, long mtime) {
		// Files are stored with isDir false and the given size.
		return insertRow(database, npath, version, false, size, mtime);
	}

	@NonNull
	public static TaskRecord insertDirectory(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath, long version, long mtime) {
		// Directories always store size 0.
		return insertRow(database, npath, version, true, 0, mtime);
	}

	@NonNull
	private static TaskRecord insertRow(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath, long version, boolean isDir, long size, long mtime) {
		ContentValues values = toContentValues(npath, version, isDir, size, mtime);
		// insertOrThrow throws SQLException on failure instead of returning -1, so the returned
		// record always carries the new row id.
		long id = database.insertOrThrow(downloadedFavTable, null, values);

		LogUtils.verbose(TAG, PdfNames.decodeString("") + values);
		return new TaskRecord(id, npath, version, size, mtime);
	}

	@NonNull
	public static TaskRecord insertFile(NorravioPath npath, long version, long size, long mtime) {
		return insertWithDefaultDatabase(npath, version, false, size, mtime);
	}

	@NonNull
	public static TaskRecord insertDirectory(NorravioPath npath, long version, long mtime) {
		return insertWithDefaultDatabase(npath, version, true, 0, mtime);
	}

	@NonNull
	private static TaskRecord insertWithDefaultDatabase(NorravioPath npath, long version, boolean isDir, long size, long mtime) {
		return insertRow(AppSession.getInstance().getDatabase(), npath, version, isDir, size, mtime);
	}

	//* Delete

	public static boolean deleteByPath(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath) {
		// The bound arguments are path then sandbox id, so the selection's two placeholders must
		// follow that order. The method returns true only when at least one row was removed.
		String selection = ServiceGenerator.decodeString("");
		String[] whereArgs = {npath.getNorravioPath(), Long.toString(npath.getSandbox().getSandboxId())};
		return database.delete(downloadedFavTable, selection, whereArgs) > 0;
	}

	public static boolean deleteByPath(@NonNull NorravioPath npath) {
		return deleteByPath(AppSession.getInstance().getDatabase(), npath);
	}

	/**
	 * 通过 path 删除数据, 若对象存在，删除一条记录
	 * @param database
	 * @param records
	 */
	public static void deleteRowsInDb(@NonNull SQLiteDatabase database, @NonNull List<TaskRecord> records) {
		// An empty list returns at once. Otherwise each record's path is deleted in its own call,
		// and a path with no row simply deletes nothing.
		if (records.isEmpty()) return;

		for (TaskRecord task : records) {
			deleteByPath(database, task.getPath());
		}
	}

	/**
	 *  通过 path 删除数据
	 * @param records
	 */
	public static void deleteRows(@NonNull List<TaskRecord> records) {
		SQLiteDatabase db = AppSession.getInstance().getDatabase();
		// All deletes run in one transaction. If any throws, endTransaction in finally rolls back,
		// because setTransactionSuccessful was never reached.
		db.beginTransaction();
		try {
			deleteRowsInDb(db, records);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//* Modify

	public static void updateRow(@NonNull SQLiteDatabase database, @NonNull TaskRecord task) {
		ContentValues values = toContentValues(task.getPath(), task.getSize(), task.isUpload(), task.getOffset(), task.getLastModified());
		String whereClause = ServiceGenerator.decodeString("");
		// The row is matched by the record's id, not its path, so the record must come from an
		// insert or a query.
		String[] whereArgs = {Long.toString(task.getId())};
		database.update(downloadedFavTable, values, whereClause, whereArgs);
	}

	public static void updateRow(@NonNull TaskRecord task) {
		Preconditions2.checkNotNull(task);
		SQLiteDatabase db = AppSession.getInstance().getDatabase();
		// The update has its own transaction, so it is committed only if it completes without
		// throwing.
		db.beginTransaction();
		try {
			updateRow(db, task);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void replaceDirectory(NorravioPath npath, long version, long mtime) {
		SQLiteDatabase db = AppSession.getInstance().getDatabase();
		db.beginTransaction();
		ContentValues values = toContentValues(npath, version, true, 0, mtime);
		// SQLiteDatabase.replace inserts the row, or removes a row that conflicts with the table's
		// constraints and then inserts.
		db.replace(downloadedFavTable, null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	//* Query / Update

	@NonNull
	private static TaskRecord fromCursor(@NonNull Cursor cursor, @NonNull NSSandbox sandbox) {
		// The row's sandbox id must equal the sandbox used to rebuild the path, so a path is never
		// paired with the wrong sandbox.
		Preconditions2.checkArgument(sandbox.getSandboxId() == cursor.getLong(sandboxIdIndex), PdfNames.decodeString(""));
		long id = cursor.getLong(idIndex);
		NorravioPath npath = NorravioPath.fromNorravioPath(cursor.getString(pathIndex), sandbox);
		String jsonStr = cursor.getString(otherAttrIndex);
		long version;
		boolean isDir;
		long size;
		long mtime;
		try {
			JsonBuilder attr = new JsonBuilder(jsonStr);
			version = attr.getLong(versionKey);
			isDir = attr.getBoolean(isDirKey);
			size = attr.getLong(sizeKey);
			mtime = attr.getLong(mtimeKey);
		} catch (JSONException e) {
			// Unparseable attribute JSON is fatal, and the raw text is appended to the message.
			throw new FatalException(ServiceGenerator.decodeString("") + jsonStr, e);
		}
		// Directory rows use the constructor without a size, so any stored size is ignored for
		// them.
		if (isDir) {
			return new TaskRecord(id, npath, version, mtime);
		} else {
			return new TaskRecord(id, npath, version, size, mtime);
		}
	}

	public static TaskRecord queryByPath(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath) {
		String selection = ServiceGenerator.decodeString("");
		String[] whereArgs = {npath.getNorravioPath(), Long.toString(npath.getSandbox().getSandboxId())};

		Cursor cursor = database.query(downloadedFavTable, projection, selection, whereArgs, null, null, null);

		try {
			// No match returns null, and if several rows match only the first is read. The cursor
			// is closed in finally on every path.
			if (!cursor.moveToFirst()) {
				return null;
			}
			return fromCursor(cursor, npath.getSandbox());
		} finally {
			cursor.close();
		}
	}

	public static TaskRecord findByPath(@NonNull NorravioPath npath) {
		return queryByPath(AppSession.getInstance().getDatabase(), npath);
	}

	/**
	 * Deletes all records under a given remote directory.
	 * @param database
	 * @param npath
	 */
	public static void deleteUnderPath(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath) {
		database.execSQL(ServiceGenerator.decodeString(""));

		final String path;
		{
			// 转义 LIKE 中的特殊字符
			String raw = npath.getNorravioPath();
			// Order matters: | is doubled before _ and % get a | prefix, otherwise the added
			// escape characters would be doubled too. For example a_b becomes a|_b, then a|_b/ and
			// finally the pattern a|_b/%, which matches only entries below a_b/.
			raw = raw.replace(escapeChar, pipeEscape);
			raw = raw.replace(underscoreChar, underscoreEscape);
			raw = raw.replace(wildcard, percentEscape);
			// The trailing slash keeps a directory from matching siblings that share its prefix.
			// For the root no slash is added, so the pattern is the root path followed by %.
			if (!npath.isRoot()) {
				raw = raw + "/";
			}
			path = raw;
		}

		String selection = PdfNames.decodeString("");
		// The arguments are the pattern, the escape character and the sandbox id, in that order.
		String[] whereArgs = {path + wildcard, escapeChar, Long.toString(npath.getSandbox().getSandboxId())};
		database.delete(downloadedFavTable, selection, whereArgs);
		LogUtils.verbose(TAG, ServiceGenerator.decodeString("") + npath);
	}

	public static void clearTable(@NonNull SQLiteDatabase database) {
		// A null where clause removes every row in the table, across all sandboxes.
		database.delete(downloadedFavTable, null, null);
		LogUtils.info(TAG, PdfNames.decodeString(""));
	}

	public static void clearAll() {
		SQLiteDatabase database = AppSession.getInstance().getDatabase();
		clearTable(database);
	}

	public static void deleteUnderPath(@NonNull NorravioPath npath) {
		SQLiteDatabase database = AppSession.getInstance().getDatabase();
		deleteUnderPath(database, npath);
	}

	/**
	 * get all records under a given directory.
	 * @param database
	 * @param npath
	 */
	@NonNull
	public static List<TaskRecord> listUnderPath(@NonNull SQLiteDatabase database, @NonNull NorravioPath npath) {
		database.execSQL(ServiceGenerator.decodeString(""));

		final String path;
		{
			// 转义 LIKE 中的特殊字符
			String raw = npath.getNorravioPath();
			// This is the same escaping as in deleteUnderPath, and both copies must change
			// together or list and delete will cover different rows.
			raw = raw.replace(escapeChar, pipeEscape);
			raw = raw.replace(underscoreChar, underscoreEscape);
			raw = raw.replace(wildcard, percentEscape);
			if (!npath.isRoot()) {
				raw = raw + "/";
			}
			path = raw;
		}

		String selection = PdfNames.decodeString("");
		String[] whereArgs = {path + wildcard, escapeChar, Long.toString(npath.getSandbox().getSandboxId())};
		Cursor cursor = database.query(downloadedFavTable, projection, selection, whereArgs, null, null, null);

		try {
			List<TaskRecord> list = new ArrayList<>();
			// Each row passes through fromCursor, which rejects a row whose sandbox id differs
			// from npath's. The result is read-only and empty when nothing matches.
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor, npath.getSandbox()));
			}
			return Collections.unmodifiableList(list);
		} finally {
			cursor.close();
		}
	}

	@NonNull
	public static List<TaskRecord> listUnderPath(@NonNull NorravioPath npath) {
		return listUnderPath(AppSession.getInstance().getDatabase(), npath);
	}
}
