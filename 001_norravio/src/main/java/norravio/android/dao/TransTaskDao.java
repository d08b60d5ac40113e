/*
 * Persists transfer tasks in a SQLite table and reads them back as TransTask objects. Each
 * operation comes as a method that takes an explicit SQLiteDatabase, plus a wrapper that uses the
 * current account's database from AccountManager2. Writes go through toContentValues and reads
 * through readTask, which rebuilds each row with TransTaskBuilder, so the two must agree on which
 * columns an upload or a download fills. Selections, ordering and limits come from decoded
 * strings, with ids and status names bound as arguments. Statuses are stored and matched by
 * TransStatus.toString(). List queries resolve each row's sandbox through SandboxDao and cache the
 * lookups within one call.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.Logger;
import norravio.android.wxapi.QQShareHelper;

@SuppressWarnings("unchecked")
public class TransTaskDao {
    static final String TABLE_NAME                   = "trans_task";

    static final String PATH_COLUMN                  = "path";
    static final String SANDBOX_ID_COLUMN            = "";
    static final String UPLOAD_COLUMN                = "upload";
    static final String STATUS_COLUMN                = "status";
    static final String SRC_PATH_COLUMN              = "src_path";
    static final String VERSION_COLUMN               = "version";
    static final String FIRE_TIME_COLUMN             = "fire_time";
    static final String FINISH_TIME_COLUMN           = "finish_time";
    static final String ERROR_DETAILS_COLUMN         = "error_details";
    static final String NEED_RE_UPLOAD_COLUMN        = "need_re_upload";

    /**
     * Cursor positions used by readTask and the list loops. They assume every row query returns
     * its columns in the order of ALL_COLUMNS, with the row id at position 0.
     */
    static final int    ID_INDEX                     = 0;
    static final int    SANDBOX_ID_INDEX             = 1;
    static final int    PATH_INDEX                   = 2;
    static final int    UPLOAD_INDEX                 = 3;
    static final int    STATUS_INDEX                 = 4;
    static final int    SRC_PATH_INDEX               = 5;
    static final int    VERSION_INDEX                = 6;
    static final int    FIRE_TIME_INDEX              = 7;
    static final int    FINISH_TIME_INDEX            = 8;
    static final int    ERROR_DETAILS_INDEX          = 9;
    static final int    NEED_RE_UPLOAD_INDEX         = 10;
    static final String BLANK_VALUE                  = "";

    private static final String   LOG_TAG            = TransTaskDao.class.getName();
    /**
     * Projection passed to every row query. Its eleven entries must line up one-to-one with the
     * indexes 0 to 10 above, or readTask reads the wrong columns.
     */
    private static final String[] ALL_COLUMNS        = new String[] { BLANK_VALUE, BLANK_VALUE,
                                                     BLANK_VALUE, BLANK_VALUE, BLANK_VALUE,
                                                     BLANK_VALUE, BLANK_VALUE, BLANK_VALUE,
                                                     BLANK_VALUE, BLANK_VALUE, BLANK_VALUE };

    // ###################
    // Insert
    // ###################
    private static ContentValues toContentValues(TransTask task) {
        // Maps a task to column values. The row id is never written, so SQLite assigns it on
        // insert. On update, any column left out of the values keeps its stored value.
        ContentValues values = new ContentValues();
        values.put(PATH_COLUMN, task.getPath().getNorravioPath());
        values.put(SANDBOX_ID_COLUMN, task.getPath().getSandbox().getSandboxId());
        values.put(STATUS_COLUMN, task.getStatus().toString());
        values.put(ERROR_DETAILS_COLUMN, task.getErrorDetails());
        // The boolean is written through ContentValues. readTask reads it back as an integer and
        // treats any value above 0 as true.
        values.put(NEED_RE_UPLOAD_COLUMN, task.isNeedReUpload());

        // An upload stores only its source path and a download stores only its version. readTask
        // uses the upload flag to choose which of the two to read back.
        if (task.isUpload()) {
            values.put(UPLOAD_COLUMN, 1);
            // The source file must not be null for an upload, because toString() is called on it
            // directly.
            values.put(SRC_PATH_COLUMN, task.getSrcFile().toString());
        } else {
            values.put(UPLOAD_COLUMN, 0);
            values.put(VERSION_COLUMN, task.getVersion());
        }

        // Times are stored as epoch longs and only when present. On update, a null finish time
        // leaves the stored finish time unchanged rather than clearing it.
        if (task.getFireTime() != null) {
            values.put(FIRE_TIME_COLUMN, task.getFireTime().getEpochTime());
        }
        if (task.getFinishTime() != null) {
            values.put(FINISH_TIME_COLUMN, task.getFinishTime().getEpochTime());
        }

        return values;
    }

    public static TransTask insert3(SQLiteDatabase db, TransTask task) {
        // Only tasks that have no row yet may be inserted. Re-inserting a task that already has an
        // id fails this check.
        Preconditions2.checkArgument(!task.isIdValid(),
                                    QQShareHelper.decode(""));
        // insertOrThrow raises an SQLException if the insert fails, rather than returning -1.
        long taskId = db.insertOrThrow(TABLE_NAME, null, toContentValues(task));
        Logger.error(LOG_TAG, LANSyncFailedException.decode("") + task);
        // Callers must keep the returned task, because only it carries the new row id.
        return task.withId(taskId);
    }

    public static TransTask insertTask(TransTask task) {
        return insert3(AccountManager2.getInstance().getDatabase(), task);
    }

    // ###################
    // Update
    // ###################
    public static void update(SQLiteDatabase db, TransTask task) {
        // Updating needs a valid id, because the id is the only selection argument used to find
        // the row.
        Preconditions2.checkArgument(task.isIdValid(),
                                    LANSyncFailedException.decode(""));
        // Rewrites every column that toContentValues fills, not just those that changed. If no row
        // matches the id, nothing is updated and no error is raised.
        db.update(TABLE_NAME,
                  toContentValues(task),
                  QQShareHelper.decode(""),
                  new String[] { Long.toString(task.getId()) });
        Logger.error(LOG_TAG, LANSyncFailedException.decode("") + task);
    }

    public static void updateTask(TransTask task) {
        update(AccountManager2.getInstance().getDatabase(), task);
    }

    // ###################
    // Delete
    // ###################
    public static void delete(SQLiteDatabase db, TransTask task) {
        // The id must be valid; it is bound as the single selection argument of the delete.
        Preconditions2.checkArgument(task.isIdValid(), QQShareHelper.decode(""));
        db.delete(TABLE_NAME, LANSyncFailedException.decode(""), new String[] {
                Long.toString(task.getId())
        });
        Logger.error(LOG_TAG, QQShareHelper.decode("") + task);
    }

    public static void deleteTask(TransTask task) {
        delete(AccountManager2.getInstance().getDatabase(), task);
    }

    public static void deleteAll(SQLiteDatabase db) {
        // Passing null as the where clause removes every row in the table, across all sandboxes.
        db.delete(TABLE_NAME, null, null);
        Logger.warn(LOG_TAG, LANSyncFailedException.decode(""));
    }

    public static void deleteAllTasks() {
        deleteAll(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 删除沙盒内所有的传输任务
     */
    public static void deleteBySandbox(SQLiteDatabase db, NSSandbox sandbox) {
        // The sandbox id is bound as the only selection argument.
        db.delete(TABLE_NAME, LANSyncFailedException.decode(""), new String[] {
                Long.toString(sandbox.getSandboxId())
        });
        Logger.warn(LOG_TAG, QQShareHelper.decode("") + sandbox);
    }

    public static void deleteTasksOfSandbox(NSSandbox sandbox) {
        deleteBySandbox(AccountManager2.getInstance().getDatabase(), sandbox);
    }

    /**
     * 删除已经完成的传输任务, 这里包括传输失败的任务, 但不包括等待/放弃/准备的任务
     */
    private static void deleteFinished(SQLiteDatabase db) {
        // The DONE and ERROR names are bound as the two selection arguments. Stored statuses come
        // from the same toString(), so both sides must keep that format.
        db.delete(TABLE_NAME,
                  QQShareHelper.decode(""),
                  new String[] { TransTask.TransStatus.DONE.toString(),
                          TransTask.TransStatus.ERROR.toString() });
    }

    public static void deleteFinishedTasks() {
        deleteFinished(AccountManager2.getInstance().getDatabase());
    }

    // ###################
    // Query
    // ###################
    public static <T extends TransTask> T findById(SQLiteDatabase db, long id) {
        // The id is bound as the only selection argument. Only the first matching row is read.
        Cursor cursor = db.query(TABLE_NAME, ALL_COLUMNS, LANSyncFailedException.decode(""), new String[] {
                Long.toString(id)
        }, null, null, null);

        try {
            // An empty cursor means no such task exists, and null is returned.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // The sandbox is looked up from the row's own sandbox id before the task is rebuilt.
            // The cursor is closed in the finally block even on this return.
            return (T) readTask(cursor, SandboxDao.findById(db, cursor.getLong(SANDBOX_ID_INDEX)));
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> T findTaskById(long id) {
        return findById(AccountManager2.getInstance().getDatabase(), id);
    }

    /**
     * Query the transTask of a norravio path, or null if there is none.
     */
    public static <T extends TransTask> T findByPath(SQLiteDatabase db, NorravioPath path) {
        // Binds the path string and its sandbox id as the two selection arguments.
        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 LANSyncFailedException.decode(""),
                                 new String[] { path.getNorravioPath(),
                                         Long.toString(path.getSandbox().getSandboxId()) },
                                 null,
                                 null,
                                 null);

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            // Reuses the sandbox carried by the path instead of loading it through SandboxDao.
            // readTask still checks that the row's sandbox id matches it.
            return (T) readTask(cursor, path.getSandbox());
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> T findTaskByPath(NorravioPath path) {
        return findByPath(AccountManager2.getInstance().getDatabase(), path);
    }

    /**
     * 查询沙盒对应的所有传输任务
     */
    public static <T extends TransTask> List<T> listBySandbox(SQLiteDatabase db, NSSandbox sandbox) {
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, QQShareHelper.decode(""), new String[] {
                    Long.toString(sandbox.getSandboxId())
            }, null, null, null);

            // The list is presized to the cursor's row count, and each row is rebuilt with the
            // caller's sandbox.
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listTasksOfSandbox(NSSandbox sandbox) {
        return listBySandbox(AccountManager2.getInstance().getDatabase(), sandbox);
    }

    /**
     * 获取传输任务的总数.
     */

    public static int countTasks(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            // Projects a single decoded expression with no selection, so the result is one row
            // whose column 0 holds the count.
            cursor = db.query(TABLE_NAME,
                              new String[] { QQShareHelper.decode("") },
                              null,
                              null,
                              null,
                              null,
                              null);
            // A count query that returns no row is treated as fatal instead of returning 0.
            if (!cursor.moveToFirst()) {
              throw new FatalException(LANSyncFailedException.decode(""));
            }
            
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public static int countAllTasks() {
        return countTasks(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 列出最前面的若干个已经完成的任务(包括传输失败的)
     */
    public static <T extends TransTask> List<T> listRecentFinished(SQLiteDatabase db, int count) {
        // count must be at least 1. It is appended to a decoded prefix to form the limit clause;
        // for example, 20 gives the decoded text followed by "20".
        Preconditions2.checkArgument(count > 0);
        // Caches one SandboxDao lookup per distinct sandbox id within this call. For example, 50
        // rows spread over 2 sandboxes cost 2 lookups. A null result is cached too, because
        // containsKey is checked rather than the value.
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 QQShareHelper.decode(""),
                                 new String[] { TransTask.TransStatus.DONE.toString(),
                                         TransTask.TransStatus.ERROR.toString() },
                                 null,
                                 null,
                                 LANSyncFailedException.decode("") + count);
        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listRecentFinishedTasks(int count) {
        return listRecentFinished(AccountManager2.getInstance().getDatabase(), count);
    }

    /**
     * 列出所有已经完成的任务(包括传输失败的)
     */
    private static <T extends TransTask> List<T> listFinished(SQLiteDatabase db) {
        // Same status filter as listRecentFinished, but with no ordering and no limit, so every
        // DONE and ERROR task is returned.
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 QQShareHelper.decode(""),
                                 new String[] { TransTask.TransStatus.DONE.toString(),
                                         TransTask.TransStatus.ERROR.toString() },
                                 null,
                                 null,
                                 null);
        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listFinishedTasks() {
        return listFinished(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 这是一个特殊的列表, 这里包括三类任务:<br>
     * 1.正在执行的任务<br>
     * 2.失败的任务<br>
     * 3.放弃的任务<br>
     */
    public static <T extends TransTask> List<T> listAbortedErrorRunning(SQLiteDatabase db) {
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        // Binds the ABORT, ERROR and RUNNING names as three selection arguments, unlike
        // listActive, which covers RUNNING and WAITING.
        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 QQShareHelper.decode(""),
                                 new String[] { TransTask.TransStatus.ABORT.toString(),
                                         TransTask.TransStatus.ERROR.toString(),
                                         TransTask.TransStatus.RUNNING.toString() },
                                 null,
                                 null,
                                 null);
        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static List<TransferTask> listAbortedErrorRunningTasks() {
        return listAbortedErrorRunning(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 列出所有TransTask
     */
    public static <T extends TransTask> List<T> listAll(SQLiteDatabase db) {
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        // Has no selection, so every row is read. The sort order comes from a decoded string.
        Cursor cursor = db.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null,
                LANSyncFailedException.decode(""));

        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listAllTasks() {
        return listAll(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 是否有正在执行或等待的任务
     */
    public static boolean hasActive(SQLiteDatabase db) {
        // The decoded template is filled by String.format with, in order, an empty string, the
        // table name, the RUNNING and WAITING names, and another decoded piece. Its placeholders
        // must follow that order.
        String sql = QQShareHelper.decode("");
        sql = String.format(sql,
                            "",
                            TABLE_NAME,
                            TransTask.TransStatus.RUNNING.toString(),
                            TransTask.TransStatus.WAITING.toString(),
                            LANSyncFailedException.decode(""));
        Cursor cursor = null;
        try {
            // The status names are already embedded in the SQL text, so rawQuery gets no bound
            // arguments.
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // The names the transfer screens call.
    public static <T extends TransTask> List<T> queryFinished() {
        return listFinishedTasks();
    }

    public static <T extends TransTask> T queryById(SQLiteDatabase db, long id) {
        return findById(db, id);
    }

    public static <T extends TransTask> List<T> queryAllTasks() {
        return listAllTasks();
    }

    public static <T extends TransTask> List<T> queryAllTasks(SQLiteDatabase db) {
        return listAll(db);
    }

    public static boolean hasActiveTasks() {
        return hasActive(AccountManager2.getInstance().getDatabase());
    }

    /**
     * 列出所有的激活任务, 它包括正在等待和执行的任务
     */
    public static <T extends TransTask> List<T> listActive(SQLiteDatabase db) {
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        // Binds three arguments: the RUNNING and WAITING names plus a decoded value. The selection
        // must have exactly three placeholders.
        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 LANSyncFailedException.decode(""),
                                 new String[] { TransTask.TransStatus.RUNNING.toString(),
                                         TransTask.TransStatus.WAITING.toString(),
                                         QQShareHelper.decode("") },
                                 null,
                                 null,
                                 LANSyncFailedException.decode(""));

        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listActiveTasks() {
        return listActive(AccountManager2.getInstance().getDatabase());
    }

    private static <T extends TransTask> List<T> listRunningWaitingAborted(SQLiteDatabase db) {
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();
        // Binds the RUNNING, WAITING and ABORT names, so this list covers tasks that are in
        // progress, queued or given up.
        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 QQShareHelper.decode(""),
                                 new String[] { TransTask.TransStatus.RUNNING.toString(),
                                         TransTask.TransStatus.WAITING.toString(),
                                         TransTask.TransStatus.ABORT.toString() },
                                 null,
                                 null,
                                 LANSyncFailedException.decode(""));
        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listRunningWaitingAbortedTasks() {
        return listRunningWaitingAborted(AccountManager2.getInstance().getDatabase());
    }

    private static <T extends TransTask> List<T> listByStatus(SQLiteDatabase db, String status) {
        Map<Long, NSSandbox> sandboxCache = new HashMap<Long, NSSandbox>();

        // The caller's status string is bound as the only argument. It must match the
        // TransStatus.toString() form stored by toContentValues, or no rows are returned.
        Cursor cursor = db.query(TABLE_NAME,
                                 ALL_COLUMNS,
                                 QQShareHelper.decode(""),
                                 new String[] { status },
                                 null,
                                 null,
                                 LANSyncFailedException.decode(""));

        try {
            List<TransTask> tasks = new ArrayList<TransTask>(cursor.getCount());
            while (cursor.moveToNext()) {
                long sandboxId = cursor.getLong(SANDBOX_ID_INDEX);
                NSSandbox sandbox;
                if (sandboxCache.containsKey(sandboxId)) {
                    sandbox = sandboxCache.get(sandboxId);
                } else {
                    sandbox = SandboxDao.findById(db, sandboxId);
                    sandboxCache.put(sandboxId, sandbox);
                }
                tasks.add(readTask(cursor, sandbox));
            }
            return (List<T>) tasks;
        } finally {
            cursor.close();
        }
    }

    public static <T extends TransTask> List<T> listTasksByStatus(String status) {
        return listByStatus(AccountManager2.getInstance().getDatabase(), status);
    }

    private static TransTask readTask(Cursor cursor, NSSandbox sandbox) {
        // The row must belong to the given sandbox
        long expectedSandboxId = sandbox.getSandboxId();
        // The sandbox id stored in the row must equal the id of the sandbox passed in. Otherwise
        // the argument check fails before the path is rebuilt against the wrong sandbox.
        long actualSandboxId = cursor.getLong(SANDBOX_ID_INDEX);
        Preconditions2.checkArgument(expectedSandboxId == actualSandboxId,
                                     QQShareHelper.decode(""));
        NorravioPath path = NorravioPath.fromNorravioPath(cursor.getString(PATH_INDEX), sandbox);
        int isUpload = cursor.getInt(UPLOAD_INDEX);
        TransTask.TransStatus status = TransTask.TransStatus.fromStatusStr(cursor.getString(STATUS_INDEX));

        TransTaskBuilder builder;
        // Any upload flag above 0 means an upload. This mirrors toContentValues, which writes 1
        // for uploads and 0 for downloads.
        if (isUpload > 0) {
            builder = new TransTaskBuilder(path, true, status);
            builder.setSrcPath(cursor.getString(SRC_PATH_INDEX));
        } else {
            builder = new TransTaskBuilder(path, false, status);
            builder.setVersion(cursor.getLong(VERSION_INDEX));
        }

        builder.setId(cursor.getLong(ID_INDEX));
        // The fire time is read without a null check, unlike the finish time below.
        builder.setFireTime(new NorravioTime(cursor.getLong(FIRE_TIME_INDEX)));

        // Nullable columns are copied only when present. Otherwise the builder keeps its defaults:
        // no finish time, no error details, and needReUpload false.
        if (!cursor.isNull(FINISH_TIME_INDEX)) {
            builder.setFinishTime(new NorravioTime(cursor.getLong(FINISH_TIME_INDEX)));
        }

        if (!cursor.isNull(ERROR_DETAILS_INDEX)) {
            builder.setErrorDetails(cursor.getString(ERROR_DETAILS_INDEX));
        }

        if (!cursor.isNull(NEED_RE_UPLOAD_INDEX)) {
            boolean needReUpload = cursor.getInt(NEED_RE_UPLOAD_INDEX) > 0 ? true : false;
            builder.setNeedReUpload(needReUpload);
        }

        return builder.build();
    }
}
