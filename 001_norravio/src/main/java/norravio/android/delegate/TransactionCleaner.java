/*
 * Handles transfer-task housekeeping: firing a TransferTask through a TransportDelegate, wiping
 * all task records and the transport directory, and removing one sandbox's tasks together with
 * their temporary files. The static cleanup methods are synchronized on the class, so clearCache
 * and cleanupTransactions never run at the same time. Instances carry the context and cleanOnly
 * flag that are passed on to each TransportDelegate.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.CreationDateComparator;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.ShareMenuHelper;

public class TransactionCleaner {
    final Context context;
    final boolean cleanOnly;

    public TransactionCleaner(Context context, boolean cleanOnly) {
        this.context = context;
        this.cleanOnly = cleanOnly;
    }

    @Deprecated
    public void handleFiles(NorravioPath targetPath, List<String> publicDir, List<File> files) {
    }

    /**
     * Each call builds its own delegate, so no delegate state carries over between tasks.
     */
    public void executeTransaction(TransferTask t, boolean serially) {
        new TransportDelegate(context, cleanOnly).fireTask(t, serially);
    }

    @Deprecated
    public void handleFile(NorravioPath targetPath, File file) {
    }

    public static synchronized void clearCache() {
        // Database records are removed first. If deleting the directory contents then fails, the
        // records are already gone and a FatalException naming the directory is thrown.
        TransTaskDao.deleteAllTasks();
        try {
            // A null, missing or non-directory transport path is skipped without error.
            if (DirectoryUtils.NORRAVIO_TRANSPORT_DIR != null &&
                DirectoryUtils.NORRAVIO_TRANSPORT_DIR.exists() &&
                    DirectoryUtils.NORRAVIO_TRANSPORT_DIR.isDirectory()) {
                DirectoryUtils.deleteDirectoryContents(DirectoryUtils.NORRAVIO_TRANSPORT_DIR);
            }
        } catch (IOException e) {
            throw new FatalException(
                    CreationDateComparator.decode
                        ("") + DirectoryUtils.NORRAVIO_TRANSPORT_DIR, e);
        }
    }

    private static final String TAG = TransactionCleaner.class.getName();

    /**
     * @return the delegate's result flag; on failure its message is shown as a toast
     */
    public boolean deleteFile(File file) {
        // The toast uses AccountManager2's context, not this instance's context.
        DataManager.CheckSourceFileResult ret = DataManager.checkSourceFileValid(file);
        if (!ret.canUpload) {
            ToastUtils.showToast(AccountManager2.getContext(), ret.msg);
        }
        return ret.canUpload;
    }

    /**
     * Deletes the temporary files of running or aborted tasks of the sandbox and
     * removes all of the sandbox's task records from the database.
     */
    synchronized public static void cleanupTransactions(SQLiteDatabase db, NSSandbox sandbox) {
        List<TransferTask> trans = TransTaskDao.listBySandbox(db, sandbox);
        for (TransferTask t : trans) {
            // Only RUNNING and ABORT tasks have their temp files deleted. Tasks in other states
            // keep their files, although all of their records are removed below.
            if (t.getStatus() == TransferTask.TransStatus.RUNNING ||
                   t.getStatus() == TransferTask.TransStatus.ABORT) {
                t.getTempFile().delete();
            }
        }
        TransTaskDao.deleteBySandbox(db, sandbox);
        // Logged at warn level with the sandbox name appended.
        Logger.warn(TAG,
                ShareMenuHelper.decode
                    ("") + sandbox.getName());
    }
}
