/*
 * Removes transfer tasks and their temporary files, either all of them or those of one sandbox,
 * and wraps the DirectoryRepository calls that submit a transfer and delete a file. Both static
 * cleanup methods are synchronized on the class, so they never run at the same time as each other.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.DatabaseManager;
import norravio.android.lansync.ContentsList;
import norravio.android.utils.FileHelper;
import norravio.android.utils.Logger;
import norravio.android.utils.UiUtils;
import norravio.android.v2.constants.ErrorCodes;

public class TransferCleaner {

    private static final String LOG_TAG = "";
    final Context context;
    final boolean keepPartial;

    public TransferCleaner(Context context, boolean keepPartial) {
        this.context = context;
        this.keepPartial = keepPartial;
    }

    public void startTransfer(TransTask task, boolean wifiOnly) {
        // The callback keeps this cleaner, the task and the wifiOnly flag for when the repository
        // reports back.
        DirectoryRepository.submit(task, new UploadCallback(this, task, wifiOnly));
    }


    /**
     * 清除所有传输任务以及临时目录中的所有文件
     */
    public synchronized static void clearTempFiles() {
        // All task rows are deleted before any file. If removing the temp directory throws, the
        // rows are already gone and a FatalException carrying the cause is raised.
        TransTaskDao.deleteAll();
        try {
            File tmp = FileHelper.tempDir;
            // When tempDir is null, missing or not a directory, nothing on disk is touched.
            if (tmp != null && tmp.exists() && tmp.isDirectory()) {
                FileHelper.deleteRecursively(FileHelper.tempDir);
            }
        } catch (IOException e) {
            throw new FatalException(ErrorCodes.decode("") + FileHelper.tempDir, e);
        }
    }

    /**
     * 清除一个特定Sandbox的所有上传下载文件
     *
     * @param db 数据库连接
     * @param sandbox 空间
     */
    public synchronized static void cleanSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        List<TransTask> taskToRemove = TransTaskDao.listBySandbox(db, sandbox);
        // Only running or aborted tasks have their temp files deleted, and files of tasks in any
        // other status stay on disk. Afterwards every row for the sandbox is removed through the
        // same db.
        for (TransTask task : taskToRemove) {
            /* 如果一个任务正在运行或者已经被中止，这个临时文件就必须被删除 */
            if (task.getStatus() == TransTask.TransStatus.RUNNING
                    || task.getStatus() == TransTask.TransStatus.ABORT) {
                File tempFile = task.getTempFile();
                tempFile.delete();
            }
        }
        TransTaskDao.deleteBySandbox(db, sandbox);
        Logger.debug(LOG_TAG, ContentsList.decode("") + sandbox.getName());
    }

    public boolean deleteFile(File file) {
        // Returns the repository's success flag. On failure, the repository's message is shown as
        // a toast using the context from DatabaseManager, not this.context.
        TaskParams params = DirectoryRepository.deleteFile(file);
        if (!params.success) {
            UiUtils.showTextToast(DatabaseManager.getContext(), params.message);
        }
        return params.success;
    }

    @Deprecated
    public void transferFile(NorravioPath dir, File file) {
    }

    @Deprecated
    public void transferFiles(NorravioPath dir, List<String> names, List<File> files) {
    }
}
