/*
 * Uploads local files as transport tasks, one intent per task id, on the IntentService worker
 * thread while the service runs in the foreground. onHandleIntent loads the task, rejects missing
 * or oversized sources, uploads with progress messages, maps request and connection failures to
 * ERROR or ABORT, and on success updates the database and cache and broadcasts a reload. A bound
 * TransportRPCService lets the UI register a listener, abort the current upload or stop the queue,
 * sharing atomic fields and taskResults_ with the worker. When the service is destroyed, onDestroy
 * summarizes the recorded results in a notification unless the transport view is in front.
 */
package norravio.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import norravio.android.FileTransportList;
import norravio.android.TransportListener;
import norravio.android.HandlePendingIntentActivity;
import norravio.android.R;
import norravio.android.cache.CacheType;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectMetadata;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTask.TransStatus;
import norravio.android.dao.TransTaskDao;
import norravio.android.delegate.DataManager;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioObjectUtils;
import norravio.android.utils.ServiceUtils;
import norravio.android.utils.UIUtils;

import org.apache.http.client.methods.HttpUriRequest;

public class NorravioTransportService extends IntentService {

    private static final String TAG = NorravioTransportService.class.getName();

    /**
     * Intent extra holding the task id; onHandleIntent rejects a missing extra, which defaults to
     * -1, via Preconditions.checkState.
     */
    public static final String REQUEST_KEY_TASK_ID = "task_id";
    /**
     * Intent extra asking for a result notification when the service is destroyed; once any intent
     * sets it true, it stays true.
     */
    public static final String REQUEST_KEY_NOTIFY_RESULT = "notify_result";

    // 500 * 1024 * 1024
    public static final long TRANSPORT_MAX_SIZE = 524288000;

    /**
     * Listener for progress and status messages; set and cleared from binder calls on other
     * threads, so it is read once per message into a local.
     */
    private final AtomicReference<TransportListener> notifyHandler_ = new AtomicReference<TransportListener>();

    /**
     * Set by stopTrans or an unauthorized response; every later intent returns at once, so the
     * rest of the queue is skipped.
     */
    private final AtomicBoolean stopped_ = new AtomicBoolean();
    private final AtomicBoolean notifyResult_ = new AtomicBoolean();
    /**
     * Updated by the UI through setTransViewState and read in onDestroy to decide whether a
     * summary notification is needed.
     */
    private final AtomicBoolean transViewForeground_ = new AtomicBoolean();

    // An concurrent map from transport task's id to it's result.
    // Whenever a worker thread got and done a transport task, if it
    // notify the ui thread of the task's status, it should also
    // update in this map no matter whether there is a handler set.
    private final Map<Long, TransStatus> taskResults_ = Collections
            .synchronizedMap(new HashMap<Long, TransStatus>());

    /**
     * The upload currently in flight, or null; lets binder calls abort it from another thread and
     * is reset in the finally block after each upload.
     */
    private final AtomicReference<UploadRequest> curReq_ = new AtomicReference<NorravioTransportService.UploadRequest>();

    public NorravioTransportService() {
        super("Norravio transport service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v(TAG, "Norravio service has been created");

        // Tapping the ongoing notification opens HandlePendingIntentActivity with a target of
        // "FileTransport"; FLAG_ONE_SHOT makes the pending intent usable once.
        Intent intent = new Intent(this, HandlePendingIntentActivity.class);
        intent.putExtra("target_activity", "FileTransport");
        Notification n = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.file_transport_processing))
                .setTicker(getString(R.string.file_transport_processing))
                .setSmallIcon(R.drawable.ic_stat_notify_syncing)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT))
                .setOngoing(true).build();
        // Foreground notification id 1 is kept apart from the summary notification's id 2.
        this.startForeground(1, n);
    }

    @Override
    public void onDestroy() {
        LogUtils.v(TAG, "The transport service died");
        stopForeground(true);
        if (!transViewForeground_.get()) {
            // The transport view is not in the foreground, so summarize the
            // results of the finished tasks in a notification.
            int succeed = 0;
            int failed = 0;
            // Iterating a Collections.synchronizedMap view must hold the map's lock, or a worker
            // put could race with the loop.
            synchronized (taskResults_) {
                for (TransStatus s : taskResults_.values()) {
                    switch (s) {
                    case DONE:
                        succeed++;
                        break;
                    case RUNNING:
                        // This should never happen
                        LogUtils.i(TAG, "Why there is task whose final status is updated to running?");
                        break;
                    // Every status other than DONE and RUNNING, such as ERROR or ABORT, counts as
                    // a failure; e.g. three DONE and one ABORT give 3 succeeded, 1 failed.
                    default:
                        failed++;
                    }
                }
            }

            Intent i = new Intent(this, FileTransportList.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

            Notification n;
            NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(
                            String.format(
                                    getString(R.string.file_transport_finished_detail), succeed, failed))
                    .setContentIntent(pi)
                    .setAutoCancel(true);

            // Icon and ticker depend only on the failure count; any failure switches to the
            // warning icon and names the count.
            if (failed == 0) {
                b.setTicker(getString(R.string.file_transport_finished_noerror));
                b.setSmallIcon(R.drawable.ic_stat_notify_synced);
            } else {
                b.setTicker(
                        String.format(getString(R.string.file_transport_finished_witherror), failed));
                b.setSmallIcon(R.drawable.ic_stat_notify_warning);
            }
            n = b.build();
            ServiceUtils.notify(this, 2, n);

            // The summary is posted and then cancelled by the same id 2 when no intent set
            // REQUEST_KEY_NOTIFY_RESULT.
            if (!notifyResult_.get()) {
                // The result notification was not requested, clear it again.
                ServiceUtils.getNotificationManager(this).cancel(2);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService delivers intents one at a time on one worker thread, so a stop request
        // only takes effect at the next intent or through aborting the current request.
        if (stopped_.get()) {
            return;
        }

        final long taskId;
        {
            long tmp_id = intent.getLongExtra(REQUEST_KEY_TASK_ID, -1l);
            Preconditions.checkState(tmp_id != -1);
            taskId = tmp_id;

            // compareAndSet only changes false to the extra's value, so one true request is never
            // overwritten by later false ones.
            notifyResult_.compareAndSet(false, intent.getBooleanExtra(REQUEST_KEY_NOTIFY_RESULT, false));
        }

        // Called with the id before the task is read back from TransTaskDao, so the lookup below
        // runs after it.
        DataManager.makeSureTransTask(taskId);
        final TransTask transTask = TransTaskDao.findTaskById(taskId);

        final ObjectMetadata md;
        try {
            File srcFile = transTask.getSourceFile();
            // A missing or non-regular source file ends the task as ERROR before any network call.
            if (!srcFile.isFile()) {
              UIUtils.showToast(NorravioTransportService.this,
                                String.format(getString(R.string.upload_failed_source_file_not_found),
                                              transTask.getPath().getObjectName()));
              changeTransState(transTask, TransStatus.ERROR);
              return;
            }
            final long srcFileSize = srcFile.length();
            // Size is checked against 500 MB; the toast shows the limit in megabytes, 524288000 /
            // 1048576 = 500.
            if (srcFileSize > TRANSPORT_MAX_SIZE) {
                UIUtils.showToast(
                        NorravioTransportService.this,
                        String.format(
                                getString(R.string.upload_failed_source_file_too_big),
                                transTask.getPath().getObjectName(),
                                (TRANSPORT_MAX_SIZE / (1024 * 1024))));
                changeTransState(transTask, TransStatus.ERROR);
                return;
            }

            // Reports 0 percent as RUNNING before the request starts, so the listener sees the
            // task begin.
            sendMsg(taskId, 0);
            NorravioRequest r = NorravioRequest.makeUploadFileRequest(srcFile,
                                                       transTask.getPath(),
                                                       srcFileSize,
                                                       new SlowProgressCallback() {
                                                           @Override
                                                           protected void onSlowProgress(long count) {
                                                               // A zero-byte file would divide by zero, so it
                                                               // reports 100 percent only when the callback count
                                                               // is 0.
                                                               if (srcFileSize == 0) {
                                                                   if (count == 0) {
                                                                       sendMsg(taskId, 100);
                                                                   }
                                                               } else {
                                                                   // Multiplying before dividing keeps precision in
                                                                   // long arithmetic; e.g. count 500 of 2000 bytes
                                                                   // gives 100 * 500 / 2000 = 25 percent.
                                                                   sendMsg(taskId, (int)(100 * count / srcFileSize));
                                                               }
                                                           }
                                                       },
                                                       NorravioRequestHelper.getAuthorizationHeader());

              HttpUriRequest req = NorravioRequestHelper.toHttpRequest(r);
              // Register the request before uploading so that it can be aborted.
              curReq_.set(new UploadRequest(req, taskId));
              // Returns the server's metadata for the stored object, which later drives the
              // database and cache update.
              md = NorravioRequestHelper.uploadFile(req, transTask.getPath().getSandbox());
        } catch (RequestException e) {
            // The branches are checked in order, so an error code that matches several tests takes
            // the first one.
            if (e.isUnthorized()) {
                Log.i(TAG, "unthorized", e);
                // An unauthorized response stops the whole queue, not just this task, then hands
                // off to AccountUtils.authFailed without changing the task's state.
                stopped_.set(true);
                AccountUtils.authFailed(NorravioTransportService.this);
                return;
            } else if (e.isSandboxDenied()) {
                Log.i(TAG, "sandbox denied", e);
                UIUtils.showToast(
                        NorravioTransportService.this,
                        String.format(
                                getString(R.string.create_folder_failed_no_right_to_write_in_sync_folder),
                                transTask.getPath().getSandbox().getName()));
                changeTransState(transTask, TransStatus.ERROR);
                return;
            } else if (e.getErrorCode().equals("DuplicateName") ||
                       e.getErrorCode().equals("ConcurrentUpdate")) {
                Log.i(TAG, "concurrent update on the server", e);
                changeTransState(transTask, TransStatus.ERROR);
                return;
            } else if (e.getErrorCode().equals("TooBigEntity")) {
                Log.i(TAG, "Too big entity", e);
                changeTransState(transTask, TransStatus.ERROR);
                return;
            } else if (e.getHttpStatus() >= 500 ||
                       e.getErrorCode().equals("ServiceUnAvailable")) {
                Log.i(TAG, "Server error", e);
                // Server-side failures and unreachable servers are recorded as ABORT, while
                // rejections tied to the file, sandbox or account are recorded as ERROR.
                changeTransState(transTask, TransStatus.ABORT);
                return;
            } else if (e.getErrorCode().equals("TrafficRateExhausted") ||
                       e.getErrorCode().equals("StorageSpaceExhausted")) {
                Log.i(TAG, "Quota exhausted", e);
                changeTransState(transTask, TransStatus.ERROR);
                return;
            } else if (e.getErrorCode().equals("AccountExpired")) {
                Log.i(TAG, "Account expired", e);
                changeTransState(transTask, TransStatus.ERROR);
                return;
            } else {
                e.printStackTrace();
                return;
            }
        } catch (ConnectionException e) {
            Log.d(TAG, "Server unreachable", e);
            changeTransState(transTask, TransStatus.ABORT);
            return;
        } finally {
            // Runs on every exit, including the early returns, so abortTask never sees a finished
            // request.
            curReq_.set(null);
        }

        // The task is marked DONE before the database and cache are updated, so listeners learn of
        // success first.
        changeTransState(transTask, TransStatus.DONE);
        final NorravioFile destNSFile = DataManager.updateDbAndCache(transTask, md);
        NorravioObjectUtils.saveFileAsNorravioFile(transTask.getSourceFile(), destNSFile, CacheType.ORIGINAL);

        // Tell the views to reload the parent directory of the uploaded file.
        Intent intent2 = new Intent();
        // Receivers of the READDB broadcast get the parent directory of the uploaded file as
        // "dir_path".
        intent2.putExtra("dir_path", destNSFile.getPath().getParent());
        intent2.setAction("norravio.android.READDB");
        sendBroadcast(intent2);
    }

    /**
     * Status-only message: progress -1 leaves the "progress" key out of the bundle.
     */
    private void sendMsg(long id, TransStatus s) {
        sendMsg(id, s, -1);
    }

    private void sendMsg(long id, int progress) {
        sendMsg(id, TransStatus.RUNNING, progress);
    }

    /**
     * Each message carries the task id and the status name; nothing is sent while no listener is
     * registered.
     */
    private void sendMsg(long id, TransStatus s, int progress) {
        TransportListener h = notifyHandler_.get();
        if (h != null) {
            Message msg = new Message();
            Bundle data = msg.getData();
            data.putLong("id", id);
            data.putString("status", s.toString());
            if (progress >= 0) {
                data.putInt("progress", progress);
            }
            h.sendMessage(msg);
        }
    }

    /**
     * Persists the new state, informs any listener and records it for the summary in onDestroy, in
     * that order.
     */
    private void changeTransState(TransTask t, TransStatus s) {
        DataManager.changeTransState(t, s);
        sendMsg(t.getId(), s);
        taskResults_.put(t.getId(), s);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TransportBinder(this);
    }

    /**
     * Pairs an HTTP request with its task id so an abort can target one task; -1 is rejected
     * because it is the missing-id value.
     */
    private final static class UploadRequest {
        private final HttpUriRequest uriRequest_;
        private final long taskId_;
        public UploadRequest(HttpUriRequest uriRequest, long taskId) {
            Preconditions.checkArgument(uriRequest != null);
            Preconditions.checkArgument(taskId != -1);
            uriRequest_ = uriRequest;
            taskId_ = taskId;
        }
        public long getTaskId() {
            return taskId_;
        }
        public HttpUriRequest getUriRequest() {
            return uriRequest_;
        }
    }

    /**
     * Binder methods run on the caller's thread, which is why they touch only the atomic fields
     * shared with the worker.
     */
    public class TransportRPCService extends Binder {
        /**
         * Any Throwable from abort is logged and swallowed so a binder call cannot fail because of
         * it.
         */
        private void abortUploadRequest(UploadRequest request) {
            try {
                request.getUriRequest().abort();
            } catch (Throwable e) {
                Log.i(TAG, "Exception when abort the uri request", e);
            }
        }

        /**
         * Returns true only when the task with this id is uploading right now; queued or finished
         * tasks return false.
         */
        public boolean abortTask(long id) {
            boolean ret = false;
            UploadRequest request = curReq_.get();
            if (request != null && request.getTaskId() == id) {
                abortUploadRequest(request);
                ret = true;
            }
            return ret;
        }

        /**
         * Replaces any earlier listener; only one listener receives messages at a time.
         */
        public void setHandler(TransportListener h) {
            notifyHandler_.set(h);
        }

        public void unsetHandler() {
            notifyHandler_.set(null);
        }

        public void setTransViewState(boolean foreground) {
            transViewForeground_.set(foreground);
        }

        /**
         * Sets stopped_ first so pending intents are skipped, then aborts whatever upload is in
         * flight.
         */
        public void stopTrans() {
            stopped_.set(true);

            UploadRequest request = curReq_.get();
            if (request != null) {
                abortUploadRequest(request);
            }
        }
    }
}
