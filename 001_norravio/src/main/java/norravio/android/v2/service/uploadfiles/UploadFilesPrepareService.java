/*
 * Turns queued upload requests into transfer records and hands them to the upload worker. enqueue
 * puts a PathBatch (a target folder plus local file paths) on a static queue, then starts this
 * service with an upload intent. Each handled intent polls exactly one batch, so each successful
 * enqueue pairs with one intent. processQueue trims old transfer history and screens each file
 * (missing, too large, bad remote name). It then picks a transport copy or the original, replaces
 * any existing record for the target path, inserts a new record and posts it on the event bus
 * before starting UploadFilesService; intents run one at a time on the IntentService worker
 * thread.
 */
package norravio.android.v2.service.uploadfiles;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.dao.SourceExtras;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTask.TransStatus;
import norravio.android.dao.TransTaskDao;
import norravio.android.common.exceptions.FatalException;
import norravio.android.service.NorravioTransportService;
import norravio.android.service.NotificationHelper;
import norravio.android.strings.Strings;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.ServiceLauncher;
import norravio.android.utils.StringUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.text.resources.ResourceStrings;

import org.greenrobot.eventbus.EventBus;

public class UploadFilesPrepareService extends IntentService {
    private static final String ACTION_FORCE_STOP = "norravio.android.service.action.FORCE_STOP";
    public static final int NOTIFICATION_ID = 272;
    /**
     * Shared between enqueue callers on any thread and the worker thread; a concurrent queue lets
     * offer and poll run without a lock. Batches are taken first-in first-out, one per upload
     * intent.
     */
    private static final ConcurrentLinkedQueue<PathBatch> pendingUploads = new ConcurrentLinkedQueue<>();
    private static final String ACTION_UPLOAD_FILES = "norravio.android.service.action.UPLOAD_FILES";

    public UploadFilesPrepareService() {
        super(ResourceStrings.get(""));
    }

    /**
     * Copies the names into a mutable list and uses flags 0.
     */
    public static void enqueue(Context context, NorravioPath parent, String... files) {
        enqueue(context, parent, new ArrayList<>(Arrays.asList(files)));
    }

    public static void enqueue(Context context, NorravioPath parent, ArrayList<String> files) {
        enqueue(context, parent, files, 0);
    }

    /**
     * Throws on a null context, a null parent or an empty list. A read-only target folder is
     * ignored: nothing is queued and no service starts.
     */
    public static void enqueue(Context context, NorravioPath parent, ArrayList<String> files, int flags) {
        Preconditions.checkNotNull(context, Strings.get(""));
        Preconditions.checkNotNull(parent, ResourceStrings.get(""));
        Preconditions.checkArgument(!CollectionUtils.isEmpty(files));

        if (parent.getPermission().isReadOnly()) {
            return;
        }

        PathBatch upload = new PathBatch(parent);
        upload.addNames(files);
        // The batch is queued before the intent is sent, so the worker finds it when the intent is
        // handled.
        pendingUploads.offer(upload);

        Intent intent = new Intent(context, UploadFilesPrepareService.class);
        // flags are stored as the intent's source extra; processQueue reads them back and passes
        // them to UploadFilesService.startUploadTasks.
        SourceExtras.putSource(intent, flags);
        intent.setAction(ACTION_UPLOAD_FILES);
        ServiceLauncher.startForegroundServiceSafely(context, intent);
    }

    public static void stopUploadService(Context context) {
        Preconditions.checkNotNull(context, ResourceStrings.get(""));
        Intent intent = new Intent(context, UploadFilesPrepareService.class);
        intent.setAction(ACTION_FORCE_STOP);
        // Asks the system to stop the service through stopService; the intent's action is also set
        // to ACTION_FORCE_STOP.
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later a foreground notification under NOTIFICATION_ID is posted as soon
        // as the service is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationHelper(this)
                    .setTitleAndBody(getString(R.string.upload_to_norravio), getString(R.string.upload_service_notify_body)).build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and a non-null intent without an action throws
        // NullPointerException. Actions other than the two constants fall through to the default
        // case and do nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (action == null) {
                throw new NullPointerException(Strings.get(""));
            }

            switch (action) {
                case ACTION_UPLOAD_FILES:
                    processQueue(intent);
                    break;
                case ACTION_FORCE_STOP:
                    shutDown();
                    break;
                default:
                    break;
            }
        }
    }

    private void processQueue(Intent intent) {
        PathBatch upload = pendingUploads.poll();
        // Takes at most one batch per intent. With an empty queue or a batch without names, no
        // events are posted and UploadFilesService is not started.
        if (upload == null || upload.getNames().isEmpty()) return;


        EventBus.getDefault().post(new UploadFileEvent("upload_file_prepare"));
        // 开始上传前，如果传输记录达到100条,清理旧数据
        int count = TransTaskDao.countAllTasks();
        // Example: with 130 records, listRecentFinished is asked for 130 + 1 - 100 = 31 records,
        // and each one returned is deleted. The deletions share one transaction, and the finally
        // block always ends it, so they are rolled back unless setTransactionSuccessful ran.
        if (count >= 100) {
            SQLiteDatabase database = AppSession.get().getDatabase();
            try {
                database.beginTransaction();
                for (TransTask record : TransTaskDao.listRecentFinished(database, count + 1 - 100)) {
                    TransTaskDao.delete(database, record);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }


        NorravioPath parent = upload.getPath();
        int numOfFiles = 0; // 记录未能上传的文件数量
        for (String file : upload.getNames()) {
            File localFile = new File(file);
            if (!localFile.exists() || !localFile.isFile()) {
                numOfFiles++;
                // 找不到本地文件
                notifySourceNotFound(localFile);
                continue;
            }
            // 524288000 bytes is 500 × 1024 × 1024; a file of exactly that size passes this check.
            if (localFile.length() > 524288000L) {
                numOfFiles++;
                // 文件超过500mb时,不上传
                notifyFileTooBig(localFile);
                continue;
            }
            NorravioPath path = NorravioPath.buildAndCheckPath(parent, localFile.getName());
            if (path == null) {
                numOfFiles++;
                // 坚果云端文件名非法时,不上传
                notifyMalformedName(localFile);
                continue;
            }
            File uploadFile = null;
            // A transport copy is tried only for files that are not already transport files and
            // are smaller than TRANSPORT_MAX_SIZE. Otherwise, and after a FatalException, the
            // local file itself is used.
            if (!DirectoryUtils.isTransportFile(localFile) && localFile.length() < NorravioTransportService.TRANSPORT_MAX_SIZE) {
                // 异常情况下这个方法会返回空
                try {
                    uploadFile = DirectoryUtils.copyFileForTransport(localFile);
                } catch (FatalException exc) {
                    // 压缩失败时上传原文件
                    uploadFile = null;
                }
            }
            if (uploadFile == null) uploadFile = localFile;
            // 移除该路径已有的传输记录
            TransTask exist = TransTaskDao.findTaskByPath(path);
            if (exist != null) TransTaskDao.deleteTask(exist);
            TransTask.Builder transfer;
            if (AppSession.get().isWifiOnly() && !NetworkUtils.isWifiConnected(AppSession.getContext())) {
                // 设置仅wifi上传且当前非wifi时，标记为中断任务
                transfer = new TransTask.Builder(path, true, TransStatus.ABORT);
            } else {
                transfer = new TransTask.Builder(path, true, TransStatus.WAITING);
            }
            // The fire time and source file go on the builder before insert. The record returned
            // by insertTask is what gets posted, and its status picks the branch below.
            transfer.setFireTime(NorravioTime.now());
            transfer.setSourceFile(uploadFile);
            TransTask.Builder placeHolder = transfer;
            TransTask realRecord = TransTaskDao.insertTask(placeHolder.build());
            // Both branches post the record on the event bus; an ABORT record first gets the
            // wifi-only error text. The continue only moves on to the next file.
            if (TransTask.TransStatus.ABORT == realRecord.getStatus()) {
                // 仅wifi上传时，记录错误信息后再发出
                abortWifiOnly(realRecord);
                continue;
            } else {
                postTransfer(realRecord);
            }
        }
        // The start event and startUploadTasks run even when every file in the batch was skipped.
        EventBus.getDefault().post(new UploadFileEvent("upload_file_start"));
        UploadFilesService.startUploadTasks(this, SourceExtras.getSource(intent));
    }

    private void shutDown() {
        stopSelf();
    }

    /**
     * Each notify method builds its text on the worker thread and posts the toast to the main
     * looper, because a toast needs a thread with a looper.
     */
    public void notifySourceNotFound(File file) {
        final String text = getString(R.string.upload_failed_source_file_not_found, file.getName());
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(AppSession.getContext(), text));
    }

    public void notifyFileTooBig(File file) {
        // The size shown to the user is TRANSPORT_MAX_SIZE formatted as a readable size.
        final String text = getString(R.string.upload_failed_source_file_too_big, file.getName(), StringUtils.readableFileSize(NorravioTransportService.TRANSPORT_MAX_SIZE));
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(AppSession.getContext(), text));
    }

    public void notifyMalformedName(File file) {
        final String text = getString(R.string.upload_failed_source_file_malformed_name, file.getName());
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(AppSession.getContext(), text));
    }

    public void abortWifiOnly(TransTask record) {
        record.setErrorDetails(getString(R.string.upload_file_wifi_only));
        postTransfer(record);
    }

    /**
     * Posts the record itself as an event-bus event. The record must be non-null, and its source
     * file must be set, because length() is called on it.
     */
    public void postTransfer(TransTask record) {
        Preconditions.checkNotNull(record, Strings.get(""));
        Preconditions.checkArgument(record.getSourceFile().length() >= 0);
        EventBus.getDefault().post(record);
    }
}
