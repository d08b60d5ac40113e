/*
 * Carries out the upload service's work: it re-uploads the last opened file when that file changed
 * on disk, and it resumes each active transfer task read from the database. The constructor
 * registers itself with the view, which then forwards calls here, and the view in turn receives
 * login prompts and task updates. Uploads go through ConnectionApi.upload, results are committed
 * through FileListDelegate, and transport copies are cached. The cancelled flag is shared with
 * UploadProgressCallback, which reads it on each progress report, so cancel() stops new uploads
 * and aborts a resumed transfer at its next report.
 */
package norravio.android.v2.service.uploadfiles;

import static norravio.android.common.Preconditions.checkNotNull;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.cache.CacheType;
import norravio.android.AccountManager2;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.sort.Decoder;
import norravio.android.connection.ConnectionApi;
import norravio.android.connection.ConnectionResult;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.delegate.FileListDelegate;
import norravio.android.service.NorravioTransportService;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.Logger;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.TextDecoder;

/**
 * The presenter part of uploadFileService.
 *
 */
class UploadFilesPresenterImpl implements UploadFilesPresenter {

    private static final String TAG = "UploadFilesPresenter";
    UploadFilesView view;
    /**
     * Set by cancel() and never reset, so after cancelling, this instance starts no further
     * uploads.
     */
    boolean cancelled = false;

    /**
     * Calling setPresenter here is what gives the view its presenter; the service creates this
     * object in onCreate without keeping the reference itself.
     */
    UploadFilesPresenterImpl(UploadFilesView view) {
        this.view = checkNotNull(view, Decoder.decode(""));
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void uploadLastOpenedFile() {
        // No record in shared preferences means there is nothing to upload.
        LastOpenedFile file = LastOpenedFile.getRecordFromSharedPrefs();
        if (file == null) {
            return;
        }

        Logger.verbose(TAG, new StringBuilder().insert(0, file.getNorravioPath().getNorravioPath())
                .append(TextDecoder.decode("")).append(file.getLocalFile().getAbsolutePath()).toString());

        NorravioPath path = file.getNorravioPath();
        File localFile = file.getLocalFile();

        // Uploads only when the file still exists as a regular file and its size or modified time
        // differs from the record; for example, a recorded 1000 bytes against a file now 1200
        // bytes triggers an upload, while matching size and time skip it.
        if (path != null
                && localFile != null
                && localFile.exists()
                && localFile.isFile()
                && (file.getSize() != localFile.length()
                || file.getLastModified() != localFile.lastModified())) {
            /* 本地文件发生变更 */
            File compressedCopy = null;
            // Files that are not already transport files and are under TRANSPORT_MAX_SIZE are
            // copied for transport first; if copying throws FatalException, the original file is
            // uploaded instead.
            if (!DirectoryUtils.isTransportFile(localFile)
                    && localFile.length() < NorravioTransportService.TRANSPORT_MAX_SIZE) {
                try {
                    compressedCopy = DirectoryUtils.copyFileForTransport(localFile);
                } catch (FatalException ignore) {
                }
            }
            localFile = compressedCopy != null ? compressedCopy : localFile;
            UploadTask task = new UploadTask(localFile, path);
            uploadFile(task);
        }

        // The record is removed whether or not an upload ran, including when the file is unchanged
        // or missing, so the same record is not processed again.
        file.remove();
    }

    @Override
    public boolean hasPendingTransfers() {
        // Resumes all active transfers and returns true only when every one succeeded; the service
        // uses this result to decide whether to show the finished notification.
        return allTransfersCompleted();
    }

    @Override
    public void cancel() {
        // Only sets the flag: uploadFile and resumeTransfer check it before uploading, and
        // UploadProgressCallback checks it on each report.
        cancelled = true;
    }

    /**
     * Upload all active tasks.
     *
     * @return true if no failure occurs
     */

    private boolean allTransfersCompleted() {
        // Starts true and turns false for any task that fails or whose source file or path is
        // missing; later tasks still run after a failure.
        boolean ret = true;
        List<TransferTask> transTasks = TransTaskDao.listActiveTasks();
        // When there are no active tasks, the result stays true.
        if (!CollectionUtils.isEmpty(transTasks)) {
            for (TransferTask task : transTasks) {
                File file = task.getSourceFile();
                NorravioPath path = task.getPath();
                if (file != null
                        && file.isFile()
                        && file.exists()
                        && path != null) {
                    // Tasks with an existing source file and a path are resumed, and
                    // resumeTransfer's own result decides whether they count as failed.
                    if (!resumeTransfer(task)) {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Uploads one file without task tracking: progress is ignored, the result is committed to the
     * file list, and a transport copy is cached as the original. Any exception, including the
     * FatalException from a failed cache write, is caught at the end, so callers never see upload
     * errors.
     */
    private void uploadFile(UploadTask task) {
        File src = task.getSourceFile();
        NorravioPath dest = task.getDestinationPath();

        // upload by api
        if (cancelled) {
            return;
        }

        try {
            ConnectionResult result =
                    ConnectionApi.upload(src, dest, new NoOpProgressCallback(this));
            // save it to db file
            NorravioFile file = FileListDelegate.commitUpload(dest, result);
            // A null commit result ends the method without caching.
            if (file == null) {
                return;
            }
            // Only transport copies made for upload are handed to the cache.
            if (DirectoryUtils.isTransportFile(src)) {
                // cache it
                try {
                    ObjectUtils.resolveCachedFile(src, file, CacheType.ORIGINAL);
                } catch (IOException e) {
                    throw new FatalException(e);
                }
            }
        } catch (Exception e) {
            // skip
        }
    }

    /**
     * Re-reads the task from the database, so a task that stopped or finished since listing is
     * skipped and returns true; only RUNNING, WAITING or re-upload-flagged tasks are uploaded.
     * Returns false when cancelled or when the task ends in ERROR, and true after a login prompt.
     */
    private boolean resumeTransfer(TransferTask task) {
        // upload by api
        TransferTask updateTask = TransTaskDao.findTaskById(task.getId());
        if (updateTask != null &&
                (updateTask.getStatus() == TransferTask.TransStatus.RUNNING
                        || updateTask.getStatus() == TransferTask.TransStatus.WAITING
                        || updateTask.isNeedReUpload())) {
            File src = task.getSourceFile();
            NorravioPath dest = task.getPath();

            final long totalSize = src.length();
            if (cancelled) {
                return false;
            }
            try {
                // UploadProgressCallback sets the task to DONE when progress reaches 100 percent,
                // and that status is how success is detected below.
                ConnectionResult result =
                        ConnectionApi.upload(src, dest, new UploadProgressCallback(this, totalSize, task));
                // Any other status once upload returns means progress never reached 100 percent;
                // the IllegalStateException thrown in that case is rewrapped as FatalException by
                // the last catch.
                if (TransferTask.TransStatus.DONE == task.getStatus()) {
                    // save it to db file
                    task.setNeedReUpload(false);
                    NorravioFile file = FileListDelegate.commitUpload(task.getPath(), result);
                    if (file != null &&
                            src.isFile()) {
                        if (file.getSize() == totalSize &&
                                DirectoryUtils.isTransportFile(src)) {
                            // cache it
                            try {
                                ObjectUtils.resolveCachedFile(src, file, CacheType.ORIGINAL);
                            } catch (IOException e) {
                                throw new FatalException(e);
                            }
                        }
                    }
                } else {
                    throw new IllegalStateException(TextDecoder.decode(""));
                }
            } catch (RequestException e) {
                // An unauthorized request asks the view for a login and returns true without
                // saving the task, so the task is not counted as failed.
                if (e.isUnthorized()) {
                    view.showLoginRequired();
                    return true;
                } else if (e.isServiceUnAvailable()) {
                    // 停止上传/下载
                    task.setStatus(TransferTask.TransStatus.ABORT);
                    task.setErrorDetails(e.getDetailMsg());
                } else {
                    task.setStatus(TransferTask.TransStatus.ERROR);
                    task.setErrorDetails(e.getErrorCode());
                }
            } catch (ConnectionException e) {
                // Connection errors set ERROR but also set needReUpload, so the cleanup block
                // below skips the task and the next run picks it up again.
                task.setStatus(TransferTask.TransStatus.ERROR);
                task.setErrorDetails(Logger.getStackTrace(e));
                task.setNeedReUpload(true);
            } catch (Exception e) {
                // Anything else, including the IllegalStateException above, escapes as
                // FatalException and skips the database update.
                throw new FatalException(e);
            }
            // Errors that will not be re-uploaded stop the task from uploading, mark it for retry,
            // and schedule a transport copy for deletion when the VM exits.
            if (TransferTask.TransStatus.ERROR == task.getStatus() && !task.isNeedReUpload()) {
                if (DirectoryUtils.isTransportFile(src)) {
                    src.deleteOnExit();
                }
                task.setUpload(false);
                task.markForRetry();
            }
            // Every outcome that reaches here saves the task's new state in a transaction and then
            // publishes it to the view.
            SQLiteDatabase db = AccountManager2.getInstance().getWritableDatabase();
            db.beginTransaction();
            TransTaskDao.update(db, task);
            db.setTransactionSuccessful();
            db.endTransaction();
            view.showTransTask(task);
            // ABORT and DONE both count as success here; only ERROR returns false.
            return task.getStatus() != TransferTask.TransStatus.ERROR;
        }
        return true;
    }

}
