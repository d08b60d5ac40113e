/*
 * Backs up the device's photos, and videos when video auto-backup is on, to the user's own
 * photo-bucket sandbox, driven by three intent actions. The enable action finds or creates that
 * sandbox, copies the server's last-uploaded taken times into local storage, broadcasts, then
 * falls through to the same sync path the sync action uses. The sync path checks preconditions,
 * finds the sandbox again and starts one RxJava pipeline that lists media, uploads it and saves
 * progress times. The force-stop action sets a flag that blocks later syncs for this service
 * instance. Notifications keep the service in the foreground with a distinct id per state.
 */
package norravio.android.service;

import android.content.Intent;
import android.os.Build;

import io.zalmedor.appchooser.util.schedulers.ImmediateSchedulerProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import norravio.android.AccountManager2;
import norravio.android.NorravioAppContext;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.connection.NorravioApi;
import norravio.android.dao.ErrorLog;
import norravio.android.dao.ErrorLogDao;
import norravio.android.dao.NSSandbox;
import norravio.android.delegate.SandboxDelegate;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.receiver.PhotoBucketReceiver;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.DeviceUtils;
import norravio.android.utils.FileCompressor;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.SandboxUtils;
import norravio.android.utils.ServiceUtils;
import norravio.android.v2.data.MediaFilesRepository;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioVideo;
import norravio.android.v2.data.local.MediaFilesLocalDataSource;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhotoBucketService extends NorravioIntentService {

    static final String TAG = "PhotoBucketService";

    private static final String ACTION_ENABLE_PHOTO_BUCKET = "norravio.android.service.action.ENABLE_PHOTO_BUCKET";

    private static final String ACTION_SYNC_TO_PHOTO_BUCKET = "norravio.android.service.action.SYNC_TO_PHOTO_BUCKET";

    private static final String ACTION_FORCE_STOP = "norravio.android.service.action.FORCE_STOP";

    private static final int PROCESSING_NOTIFICATION_ID = 212;

    private static final int FINISHED_NOTIFICATION_ID = 213;

    private static final int ERROR_NOTIFICATION_ID = 214;

    private static final int SERVICE_NOTIFICATION_ID = 712;

    private static final String VIDEO_SUFFIX = ":video";

    /**
     * Used here only to be cancelled before a new upload starts and when the service is destroyed.
     */
    VerifyPhoneListener uploader;

    MediaFilesRepository mediaFilesRepository;

    /**
     * Server-side key for the last uploaded photo time; set in onCreate from the device id, so
     * methods using it need onCreate to have run.
     */
    private String photoKey;

    /**
     * The photo key with the video suffix, so a device id D gives "D:video".
     */
    private String videoKey;

    /**
     * Set only by the force-stop action; nothing in this class sets it back to false, so it lasts
     * for this service instance.
     */
    private boolean forceStopped;

    private NotificationHelper notificationHelper;

    /**
     * Holds the running upload pipeline; clear() unsubscribes it but leaves the composite
     * reusable, which is why startUpload can add to it again afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Formats taken times at second resolution using hyphens and an underscore as separators.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
            Locale.getDefault());

    private static final int RANDOM_NAME_RADIX = 36;

    public PhotoBucketService() {
        super(TAG);
    }

    public static void enablePhotoBucket() {
        Intent intent = new Intent(NorravioAppContext.appContext, PhotoBucketService.class);
        intent.setAction(ACTION_ENABLE_PHOTO_BUCKET);
        ServiceUtils.startService(NorravioAppContext.appContext, intent);
    }

    public static void syncToPhotoBucket() {
        Intent intent = new Intent(NorravioAppContext.appContext, PhotoBucketService.class);
        intent.setAction(ACTION_SYNC_TO_PHOTO_BUCKET);
        ServiceUtils.startService(NorravioAppContext.appContext, intent);
    }

    public static void forceStop() {
        Intent intent = new Intent(NorravioAppContext.appContext, PhotoBucketService.class);
        intent.setAction(ACTION_FORCE_STOP);
        ServiceUtils.startService(NorravioAppContext.appContext, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploader = new VerifyPhoneListener();
        mediaFilesRepository = new MediaFilesRepository(new MediaFilesLocalDataSource(this, new ImmediateSchedulerProvider()));
        photoKey = DeviceUtils.getDeviceId(this);
        videoKey = new StringBuilder().insert(0, photoKey).append(VIDEO_SUFFIX).toString();
        notificationHelper = new NotificationHelper(this);
        // From Android O on, the service is put in the foreground straight away with its own
        // notification id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            ServiceUtils.startForeground(this, SERVICE_NOTIFICATION_ID, notificationHelper.createBuilder(R.string.norravio_photo_bucket, R.string.photo_bucket_service_notify_body).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploader.cancel();
        // Stops an upload pipeline still running when the service ends.
        subscriptions.clear();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // An intent with no action is rejected, as is any unknown action in the default branch
        // below.
        if (action == null) throw new NullPointerException(RestoreHistoryFileInfo.decode(""));
        switch (action) {
        case ACTION_ENABLE_PHOTO_BUCKET:
            performSync();
            break;
        case ACTION_SYNC_TO_PHOTO_BUCKET:
            syncIfAllowed();
            break;
        case ACTION_FORCE_STOP:
            markForceStopped();
            break;
        default:
            throw new IllegalStateException(new StringBuilder().insert(0, action).append(LANSyncFailedException.decode("")).toString());
        }
    }

    /**
     * The enable path: it must end in syncIfAllowed, which checks preconditions again and re-reads
     * sandboxes, so that state can change between the two checks.
     */
    private void performSync() {
        try {
            checkPreconditions();
        } catch (IllegalStateException e) {
            Logger.log(TAG, new StringBuilder()
                    .insert(0, RestoreHistoryFileInfo.decode(""))
                    .append(e.getMessage()).toString());
            return;
        }
        NSSandbox sandbox = findPhotoBucketSandbox();
        if (sandbox == null) {
            sandbox = createPhotoBucketSandbox();
        }
        // Both lookup and creation can return null, after a broadcast or handleException
        // respectively, so the sync stops quietly here.
        if (sandbox == null) return;  // Fail to find and create a sandbox for uploading.

        try {
            // A failure restoring the times aborts the whole enable flow instead of uploading with
            // stale progress times.
            restoreLastUploadedTimes(sandbox);
        } catch (Exception e) {
            handleException(e);
            return;
        }

        sendLocalBroadcast(PhotoBucketReceiver.newSyncPhotoBucketIntent());

        syncIfAllowed();
    }

    private void syncIfAllowed() {
        try {
            checkPreconditions();
        } catch (IllegalStateException e) {
            Logger.log(TAG, new StringBuilder()
                    .insert(0, LANSyncFailedException.decode(""))
                    .append(e.getMessage()).toString());
            return;
        }
        NSSandbox sandbox = findPhotoBucketSandbox();
        if (sandbox == null) return;

        // Checked again after the sandbox lookup, since that network round trip can take long
        // enough for a force-stop to arrive.
        if (forceStopped) return;

        startUpload(sandbox);
    }

    private void markForceStopped() {
        forceStopped = true;
    }

    /**
     * Runs four checks in order and throws on the first that fails: force-stopped, not logged in,
     * wifi-only with no wifi, then no network at all; callers log the message and skip the sync.
     */
    final void checkPreconditions()
            throws IllegalStateException {
        if (forceStopped) throw new IllegalStateException(RestoreHistoryFileInfo.decode(""));
        if (!AccountManager2.getInstance().isLoggedIn()) {
            throw new IllegalStateException(LANSyncFailedException.decode(""));
        }

        // If only wifi sync is enabled, check current connection type.
        if (AccountManager2.getInstance().isWifiOnly()
                && !NetworkUtils.isWifiConnected(this)) {
            throw new IllegalStateException(RestoreHistoryFileInfo.decode(""));
        }

        // Without connectivity the upload cannot run.
        if (!NetworkUtils.isNetworkConnected(this)) {
            throw new IllegalStateException(LANSyncFailedException.decode(""));
        }
    }

    /**
     * Refreshes sandboxes first; an auth failure broadcasts an unknown-error intent and returns
     * null. Otherwise it returns the first sandbox the user owns that is a photo bucket, or null
     * for an empty or null list.
     */
    private NSSandbox findPhotoBucketSandbox() {
        SandboxDelegate.SandboxResult result = SandboxDelegate.syncSandboxes();
        if (SandboxDelegate.SandboxResult.RESULT_AUTH_FAILED == result) {
            sendLocalBroadcast(PhotoBucketReceiver.newUnknownErrorIntent());
            return null;
        }
        List<NSSandbox> sandboxList = SandboxDelegate.getSandboxes();
        if (!CollectionUtils.isEmpty(sandboxList)) {
            for (NSSandbox sandbox : sandboxList) {
                if (sandbox.isOwner() && sandbox.isPhotoBucket()) {
                    return sandbox;
                }
            }
        }
        return null;    // There is no photo bucket sandbox
    }

    /**
     * Creates the bucket sandbox with the localized name and description, then passes the freshly
     * listed sandboxes to SandboxUtils.updateSandboxes before returning the created one; any
     * exception goes to handleException and yields null.
     */
    private NSSandbox createPhotoBucketSandbox() {
        try {
            String bucketName = getString(R.string.photo_bucket_sandbox_name);
            String bucketRemark = getString(R.string.photo_bucket_sandbox_desc);
            NSSandbox sandbox = NorravioApi.createSandbox(bucketName, bucketRemark, true);

            SandboxUtils.updateSandboxes(NorravioApi.listSandboxes());

            return sandbox;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    private void startUpload(NSSandbox sandbox) {
        // Cancelling and clearing first means a new sync replaces any upload still in flight, so
        // only one pipeline runs at a time.
        uploader.cancel();
        subscriptions.clear();

        NorravioPath rootPath = NorravioPath.getRoot(sandbox);

        Observable<List<NorravioImage>> images = queryAllPhotos();

        Observable<List<NorravioVideo>> videos = queryAllVideos();

        // zip waits for one photo list and one video list and combines them; the steps after it
        // then expand, filter and upload items, save each result's time against the sandbox, and
        // collect all results into one list for the subscriber.
        Subscription subscription =
                Observable.zip(images, videos, new PhotoVideoZipFunction(this))
                        .doOnNext(new ReceiverListener(this))
                        .flatMap(new UploadFlatMapFunction(this))
                        .filter(new UploadFilterFunction(this))
                        .doOnNext(new UploadDoOnNextAction(this))
                        .map(new MapToUploadFunction(this, rootPath))
                        .doOnNext(new SaveLastUploadedAction(this, sandbox))
                        .toList()
                        .subscribe(new UploadResultSubscriber(this));

        subscriptions.add(subscription);
    }

    /**
     * Returns the text after the last slash, so "a/b.jpg" gives "b.jpg"; a url with no slash comes
     * back whole, and a trailing slash gives an empty name.
     */
    private String getFileName(String url) {
        int lastIndex = url.lastIndexOf('/');
        if (lastIndex == -1) return url;
        return url.substring(lastIndex + 1);
    }

    private Observable<List<NorravioImage>> queryAllPhotos() {
        String arg = RestoreHistoryFileInfo.decode("");
        return mediaFilesRepository.listAllPhotos(arg);
    }

    private Observable<List<NorravioVideo>> queryAllVideos() {
        if (AccountManager2.getInstance().isVideoAutoBackup()) {
            String arg = LANSyncFailedException.decode("");
            return mediaFilesRepository.listAllVideos(arg);
        }
        // With video backup off this emits a single null list, so the zip in startUpload still
        // gets a value for its video slot and can emit.
        return Observable.just(null);
    }

    /**
     * Compares whole seconds by integer division: preTime 1500 and takenTime 1999 both give 1, so
     * the names would clash and a random part is added. nextInt(46656) is below 36 to the power 3,
     * so that part is one to three base-36 characters.
     */
    final String buildUniqueName(long preTime, long takenTime, String url) {
        if (takenTime / 1000 - preTime / 1000 == 0) {  // Same timestamp
            return String.format(RestoreHistoryFileInfo.decode(""),
                    DATE_FORMAT.format(new Date(takenTime)),
                    Integer.toString(new Random().nextInt(46656), RANDOM_NAME_RADIX),
                    FileCompressor.getExtension(url))
                    .replace(LANSyncFailedException.decode(""), RestoreHistoryFileInfo.decode(""));
        }
        // Different seconds need no random part; the name is built from the formatted taken time
        // and the url's extension.
        return String.format(LANSyncFailedException.decode(""),
                DATE_FORMAT.format(new Date(takenTime)),
                FileCompressor.getExtension(url))
                .replace(RestoreHistoryFileInfo.decode(""), LANSyncFailedException.decode(""));
    }

    /**
     * Copies only the keys the server returns; a missing photo or video key leaves the locally
     * stored time as it was.
     */
    private void restoreLastUploadedTimes(NSSandbox sandbox) {
        Preconditions.checkNotNull(sandbox);
        Map<String, Long> keys = NorravioApi.getLastUploadedTimes(sandbox);
        if (keys.containsKey(photoKey)) {
            ErrorLogDao.save(new ErrorLog("last_uploaded_photo_taken_time", keys.get(photoKey).toString()));
        }
        if (keys.containsKey(videoKey)) {
            ErrorLogDao.save(new ErrorLog("last_uploaded_video_taken_time", keys.get(videoKey).toString()));
        }
    }

    /**
     * The local time is written before the remote call, so if the remote call throws, the local
     * value is already updated.
     */
    final void saveLastUploadedPhotoTime(NSSandbox sandbox, long timestamp) {
        ErrorLogDao.save(new ErrorLog("last_uploaded_photo_taken_time", Long.toString(timestamp)));
        NorravioApi.setLastUploadedTime(sandbox, photoKey, timestamp);
    }

    final void saveLastUploadedVideoTime(NSSandbox sandbox, long timestamp) {
        ErrorLogDao.save(new ErrorLog("last_uploaded_video_taken_time", Long.toString(timestamp)));
        NorravioApi.setLastUploadedTime(sandbox, videoKey, timestamp);
    }

    /**
     * Each state notification promotes the service to the foreground under its own id (processing
     * 212, finished 213, error 214), all marked ongoing.
     */
    final void showProcessingNotification() {
        ServiceUtils.startForeground(this,
                PROCESSING_NOTIFICATION_ID,
                notificationHelper.newBuilder()
                        .setSmallIcon(R.drawable.ic_stat_notify_syncing)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.camera_upload_processing))
                        .setTicker(getString(R.string.camera_upload_processing))
                        .setOngoing(true)
                        .build());
    }

    /**
     * Uses the synced icon and the no-error finished text.
     */
    final void showFinishedNotification() {
        ServiceUtils.startForeground(this, FINISHED_NOTIFICATION_ID,
                notificationHelper.newBuilder()
                        .setSmallIcon(R.drawable.ic_stat_notify_synced)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.photo_upload_finished_noerror))
                        .setTicker(getString(R.string.photo_upload_finished_noerror))
                        .setOngoing(true)
                        .build());
    }

    /**
     * Uses the warning icon and the finished-with-error text.
     */
    final void showErrorNotification() {
        ServiceUtils.startForeground(this,
                ERROR_NOTIFICATION_ID,
                notificationHelper.newBuilder()
                        .setSmallIcon(R.drawable.ic_stat_notify_warning)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.photo_upload_finished_witherror))
                        .setTicker(getString(R.string.photo_upload_finished_witherror))
                        .setOngoing(true)
                        .build());
    }
}
