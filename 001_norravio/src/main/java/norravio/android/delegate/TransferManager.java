/*
 * Starts transfers and cleans up after them. startTransfer builds a fresh TransportDelegate from
 * the stored context and flag for each task. The two static cleanup methods are synchronized on
 * the class, so they never overlap each other, and each deletes task records and local files.
 * checkFile reports whether a file may be uploaded and shows the reason when it may not.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.AppPreferences;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CapabilityFormatter;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.ToastHelper;
import norravio.android.utils.ToastUtils;

public class TransferManager {
    private static final String logTag = "";
    final Context context;
    final boolean flag;

    public TransferManager(Context context, boolean z) {
        this.context = context;
        this.flag = z;
    }

    public void startTransfer(TransTask transTask, boolean z) {
        new TransportDelegate(context, flag).fireTask(transTask, z);
    }

    public static synchronized void clearTempCache() {
        // Task records go first, so if clearing the scratch directory then fails, the records are
        // already gone and the IOException comes out wrapped in FatalException.
        TransTaskDao.deleteAllTasks();
        try {
            // A null, missing or non-directory scratch path is skipped without error.
            if (StorageUtils2.scratchDir != null && StorageUtils2.scratchDir.exists() && StorageUtils2.scratchDir.isDirectory()) {
                StorageUtils2.deleteChildren(StorageUtils2.scratchDir);
            }
        } catch (IOException e) {
            throw new FatalException(ToastHelper.decryptString("") + StorageUtils2.scratchDir, e);
        }
    }

    public static synchronized void cleanTransfers(SQLiteDatabase db, NSSandbox nSSandbox) {
        for (TransTask transTask : TransTaskDao.<TransTask>listBySandbox(db, nSSandbox)) {
            // Only running or aborted tasks lose their local file, while every task of the sandbox
            // loses its record afterwards; the files are deleted first because the records are
            // what locate them.
            if (transTask.getStatus() == TransTask.TransStatus.RUNNING || transTask.getStatus() == TransTask.TransStatus.ABORT){
                transTask.getLocalFile().delete();
            }
        }
        TransTaskDao.deleteBySandbox(db, nSSandbox);
        LogUtils.info(logTag, CapabilityFormatter.decryptString("") + nSSandbox.getName());
    }

    public boolean checkFile(File file) {
        DataManager.CheckSourceFileResult result = DataManager.checkSourceFileValid(file);
        if (!result.canUpload) {
            ToastUtils.showMessage(AppPreferences.getAppContext(), result.msg);
        }
        return result.canUpload;
    }

    @Deprecated
    public void saveFile(NorravioPath norravioPath, File file) {
    }

    @Deprecated
    public void saveFiles(NorravioPath norravioPath, List<String> paths, List<File> files) {
    }
}
