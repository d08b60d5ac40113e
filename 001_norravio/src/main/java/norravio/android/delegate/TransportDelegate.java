/*
 * Starts uploads and clears transfer tasks, handing task creation to DataManager and the actual
 * transfer to NorravioTransportService. The two upload entry points invalidate the parent
 * directory's eTag, build TransTask builders and pass them to AsyncFireNewUploadTask. That task
 * lets DataManager create the tasks on a background thread and publishes each created task back to
 * the UI thread. There each one goes through fireTask, where DataManager's callback either shows a
 * toast or starts the service. The static purge methods are synchronized on the class, so two
 * purges never overlap.
 */
package norravio.android.delegate;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.service.NorravioTransportService;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;

public class TransportDelegate {
    private final static String TAG = TransportDelegate.class.getName();
    /**
     * Gates the toasts from the fireTask callbacks and from onPreExecute; checkIfSourceFileValid
     * shows its toast regardless.
     */
    private final boolean showToast_;
    private final Context context_;

    public TransportDelegate(Context context, boolean showToast) {
        context_ = context;
        showToast_ = showToast;
    }

    @Deprecated
    public boolean checkIfSourceFileValid(File srcFile) {
        // DataManager decides validity; when the file cannot be uploaded, its message is shown
        // through the global context rather than context_.
        DataManager.CheckSourceFileResult sourceFileResult = DataManager.checkSourceFileValid(srcFile);
        if (!sourceFileResult.canUpload) {
            UIUtils.showToast(NorravioGlobalHelper.context(), sourceFileResult.msg);
        }
        return sourceFileResult.canUpload;
    }

    public void batchInvalidParentEtagAndFireUpload(NorravioPath parentDir,
                                                    List<String> nsFileNameList,
                                                    List<File> sourceFileList) {
        // The lists pair by index (name i goes with source file i); a size mismatch fails here,
        // before any eTag is invalidated.
        Preconditions.checkArgument(nsFileNameList.size() == sourceFileList.size());
        // Invalidated once for the whole batch, since every file goes under the same parent.
        DataManager.invalidParentEtag(parentDir);

        List<TransTask.Builder> builders = new ArrayList<TransTask.Builder>();
        for (int i = 0; i < nsFileNameList.size(); i++) {
            // Each builder starts in RUNNING status, with its path built from parentDir plus the
            // i-th name.
            TransTask.Builder builder = new TransTask.Builder(
                    NorravioPath.fromParentAndObjectName(parentDir, nsFileNameList.get(i)),
                    true, TransTask.TransStatus.RUNNING);
            builder.setSourceFile(sourceFileList.get(i));
            builders.add(builder);
        }
        // Task creation runs off the UI thread; created tasks come back one by one through
        // onProgressUpdate.
        new AsyncFireNewUploadTask().execute(builders);
    }

    public void invalidParentEtagAndFireUpload(NorravioPath nsPath, File sourceFile) {
        // For a single file, DataManager both invalidates the parent eTag of nsPath and returns
        // the builders to launch.
        List<TransTask.Builder> builders = DataManager.invalidParentEtag(nsPath, sourceFile);
        new AsyncFireNewUploadTask().execute(builders);
    }

    public void fireTask(final TransTask task, final boolean notifyResult) {
        // DataManager picks which callback runs; only executeFireTask starts the service, and the
        // two others only show a toast when showToast_ is set.
        DataManager.fireTask(task, new DataManager.IFireTask() {
            @Override
            public void uploadWifiOnlyButInvalid() {
                if (showToast_) {
                    String toast = String.format(context_.getString(R.string.file_added_to_upload_list_wifi), task.getPath().getObjectName());
                    UIUtils.showToast(context_, toast);
                }
            }

            @Override
            public void uploadNetworkButInvalid() {
                if (showToast_) {
                    String toast = String.format(context_.getString(R.string.file_added_to_upload_list_network), task.getPath().getObjectName());
                    UIUtils.showToast(context_, toast);
                }
            }

            @Override
            public void executeFireTask() {
                // The service receives only the task id and the notify flag, so the task must
                // already be stored under that id.
                Intent intent = new Intent(context_, NorravioTransportService.class);
                intent.putExtra("task_id", task.getId());
                intent.putExtra("notify_result", notifyResult);
                context_.startService(intent);
            }
        });
    }

    /**
     * Uses the progress channel to carry each created TransTask, so fireTask always runs on the UI
     * thread.
     */
    private class AsyncFireNewUploadTask extends
                                        AsyncTask<List<TransTask.Builder>, TransTask, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showToast_) {
                UIUtils.showToast(context_, R.string.prepare_to_upload_files_please_wait);
            }
        }

        @Override
        protected void onProgressUpdate(TransTask... values) {
            // Tasks from a new upload batch are fired with notifyResult false.
            fireTask(values[0], false);
        }

        @Override
        protected Void doInBackground(List<TransTask.Builder>... params) {
            // Only the first builder list given to execute is used.
            DataManager.fireNewUploadTask(params[0], new DataManager.ILaunchUploadTask() {
                @Override
                public void executeUploadTask(TransTask transTask) {
                    publishProgress(transTask);
                }
            });
            return null;
        }
    }

    public static synchronized void purgeAllTransTasks() {
        // Rows are deleted first, then the transport directory is emptied; an IOException there
        // becomes a FatalException.
        TransTaskDao.deleteAllTasks();
        try {
            DirectoryUtils.deleteDirectoryContents(DirectoryUtils.NORRAVIO_TRANSPORT_DIR);
        } catch (IOException e) {
            throw new FatalException(
                    "Can not purge the transportation directory "
                            + DirectoryUtils.NORRAVIO_TRANSPORT_DIR, e);
        }
    }

    public static synchronized void purgeAllTransTasksInSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        // Uses the caller's database handle, so it can run inside the caller's transaction.
        List<TransTask> tasks = TransTaskDao.listBySandbox(db, sandbox);
        for (TransTask task: tasks) {
            // Only RUNNING or ABORT tasks have their source file deleted; tasks in other states
            // keep their files, though every row in the sandbox is removed below.
            if (task.getStatus() == TransTask.TransStatus.RUNNING || task.getStatus() == TransTask.TransStatus.ABORT) {
                task.getSourceFile().delete();
            }
        }

        TransTaskDao.deleteBySandbox(db, sandbox);
        LogUtils.i(TAG, "Finish purge all transport tasks in sandbox " + sandbox.getName());
    }
}
