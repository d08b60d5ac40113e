/*
 * Uploads camera photos and videos, one intent at a time, to the root of the photo sandbox while
 * running as a foreground service. onCreate resolves the target path and device id and posts an
 * ongoing notification. onHandleIntent checks the network rules and then calls uploadCamera or
 * uploadVideo. These skip items taken no later than the last stored timestamp and record the new
 * timestamp after a successful upload. Any failure sets stopped_, which makes every later queued
 * intent return at once, and aborted_ set through the binder has the same effect. onDestroy posts
 * a summary chosen by stopped_ unless the run was aborted.
 */
package norravio.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import norravio.android.HandlePendingIntentActivity;
import norravio.android.NorravioGlobalHelper;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SystemProperty;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.delegate.CameraUploadManager;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.ServiceUtils;
import norravio.android.utils.StringUtils;

public class CameraUploadService extends IntentService {

    public static final String REQUEST_KEY_IS_PHOTO = "is_photo";
    public static final String REQUEST_KEY_FILE_PATH = "file_path";
    public static final String REQUEST_KEY_DATE_TAKEN = "date_taken";
    private static final String TAG = CameraUploadService.class
            .getSimpleName();
    /**
     * Number of photo uploads between server-side camera timestamp updates; see the modulo check
     * in uploadCamera.
     */
    private static final int MAX_PHOTO_COUNT_TO_UPDATE_TS_THRESHOLD = 5;
    /**
     * 86,400,000 ms, computed in int arithmetic, which fits.
     */
    private static final long MillisInDay = 1000 * 60 * 60 * 24;
    /**
     * Base 36 uses the digits 0-9 and then a-z, so three digits cover values up to 46655.
     */
    private static final int RADIX_FOR_CONVERSION = 36;
    /**
     * Formats taken dates for photo names and log lines, and parses the fixed end date in
     * uploadCamera.
     */
    private static final SimpleDateFormat format_ =
        new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    public static final String DEVICE_ID_VIDEO_SUFFIX = ":video";
    /**
     * Set on any failure or missing setup; once true, every later queued intent is skipped and
     * onDestroy reports an error.
     */
    private final AtomicBoolean stopped_ = new AtomicBoolean();
    /**
     * Set only through the binder's abortService; it suppresses further uploads and the final
     * notification.
     */
    private final AtomicBoolean aborted_ = new AtomicBoolean();
    /**
     * Counts successful photo uploads for this service instance.
     */
    private final AtomicInteger updateTsCounter_ = new AtomicInteger();

    /**
     * Stays null when there is no photo bucket; stopped_ is then set, so the upload methods are
     * never reached.
     */
    private NorravioPath cameraNsPath_ = null;
    private String deviceId_ = null;

    public CameraUploadService() {
        super("Norravio camera upload service");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NSSandbox photoBucket = CameraUploadManager.getPhotoBucket();
        if (photoBucket == null) {
            stopped_.set(true);
        } else {
            cameraNsPath_ = NorravioPath.getRoot(photoBucket);
        }

        // Checked even when the bucket is missing; either failure alone stops the service.
        deviceId_ = CameraUploadManager.getDeviceId(this);
        if (deviceId_ == null) {
            stopped_.set(true);
        }
        
        // Tapping the ongoing notification goes through HandlePendingIntentActivity, with
        // NorravioHome named as the target.
        Intent i = new Intent(this, HandlePendingIntentActivity.class);
        i.putExtra("target_activity", "NorravioHome");

        Notification notification = new NotificationCompat.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.camera_upload_processing))
            .setTicker(getString(R.string.camera_upload_processing))
            .setSmallIcon(R.drawable.ic_stat_notify_syncing)
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, i, 0))
            .build();
        // Notification id 3 is the ongoing progress notification; the summary in onDestroy uses id
        // 4.
        startForeground(3, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopForeground(true);
        // An aborted run ends without a summary notification.
        if (!aborted_.get()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            this,
                            0,
                            new Intent(this,
                                NorravioHome.class),
                            0))
                    .setContentTitle(getString(R.string.app_name));
            // stopped_ selects the warning text and icon; otherwise the success ones are used.
            if (stopped_.get()) {
                builder.setContentText(getString(R.string.photo_upload_finished_witherror))
                .setTicker(getString(R.string.photo_upload_finished_witherror))
                .setSmallIcon(R.drawable.ic_stat_notify_warning);
            } else {
                builder.setContentText(getString(R.string.photo_upload_finished_noerror))
                .setTicker(getString(R.string.photo_upload_finished_noerror))
                .setSmallIcon(R.drawable.ic_stat_notify_synced);
            }
            ServiceUtils.notify(this, 4, builder.build());
            ServiceUtils.getNotificationManager(this).cancel(4);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras default to false, null and 0, and a null path or a 0 date then fails the
        // checks below.
        boolean isPhoto = intent.getBooleanExtra(REQUEST_KEY_IS_PHOTO, false);
        String filePath = intent.getStringExtra(REQUEST_KEY_FILE_PATH);
        long dateTaken = intent.getLongExtra(REQUEST_KEY_DATE_TAKEN, 0);

        // IntentService handles queued intents one after another on a single worker thread, so
        // this check turns one failure into a skip of the rest of the queue.
        if (stopped_.get() || aborted_.get()) {
            LogUtils.v(TAG, "Stop or abort upload photo with taken date: "
                + format_.format(new Date(dateTaken)));
            return;
        }

        // The wifi-only setting decides which connectivity test applies; a failed test stops the
        // whole run, not just this item.
        if (NorravioGlobalHelper.instance().isAutoUploadWifiOnly()) {
            if (!NorravioNetUtils.isWifiNetworkAvailable(this)) {
                LogUtils.v(TAG, "No wifi connection for photo with taken date: "
                    + format_.format(new Date(dateTaken)));
                stopped_.set(true);
                return;
            }
        } else {
            if (!NorravioNetUtils.isNetworkAvailable(this)) {
                LogUtils.v(TAG, "No network connection for photo with taken date: "
                    + format_.format(new Date(dateTaken)));
                stopped_.set(true);
                return;
            }
        }

        // These checks run after the stop and network checks, so bad extras reach them only while
        // the service is still active.
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(filePath));
        Preconditions.checkArgument(dateTaken > 0);

        if (isPhoto) {
            uploadCamera(filePath, dateTaken);
        } else {
            uploadVideo(filePath, dateTaken);
        }
    }

    private void uploadCamera(String filePath, long dateTaken) {
        String latestUploadTsStr =
            SystemPropertyDAO
                .getStringPropertyFromDB("last_uploaded_photo_taken_time");
        // A missing stored timestamp counts as 0, so the first photo with any positive date is
        // uploaded.
        long prevDateTaken = StringUtils.isNullOrEmpty(latestUploadTsStr)
                ? 0 : Long.parseLong(latestUploadTsStr);
        // Only items taken strictly after the last uploaded one are sent; older or equal ones are
        // skipped without stopping the run.
        if (dateTaken > prevDateTaken) {
            File photoFile = new File(filePath);
            if (!photoFile.exists()) {
                // A missing file stops the run, so later queued items are not attempted either.
                stopped_.set(true);
            } else {
                int daysDuration;
                try {
                    // This is the number of days left until the fixed date, so newer photos get
                    // smaller values. The three-digit base-36 text is zero padded and ASCII orders
                    // 0-9 before a-z, so names sort newest first. For example, 9000 days becomes
                    // 6y0, since 6*1296 + 34*36 + 0 = 9000.
                    Date maxDate = format_.parse("2050-01-01_00-00-00");
                    daysDuration = (int) ((maxDate.getTime() - dateTaken) / MillisInDay);
                } catch (ParseException e) {
                    throw new FatalException("Why can not parse the datetime string!");
                }
                String photoName;
                // When the photo falls in the same whole second as the last uploaded photo, a
                // random suffix keeps the two names apart. nextInt(46656) stays below 36^3, so the
                // suffix has at most three digits; for example, 35 becomes z and is padded to 00z
                // by the space replacement.
                if (dateTaken / 1000 - prevDateTaken / 1000 == 0) {
                    photoName = String.format("%1$3s_%2$s_%3$3s.%4$s",
                        Long.toString(daysDuration, RADIX_FOR_CONVERSION),
                        format_.format(new Date(dateTaken)),
                        Integer.toString(new Random().nextInt(46656), RADIX_FOR_CONVERSION),
                        DirectoryUtils.getFileExtension(photoFile))
                        .replace(" ", "0");
                } else {
                    // %1$3s right-aligns the day count in three characters, and replace turns the
                    // padding spaces into zeros.
                    photoName = String.format("%1$3s_%2$s.%3$s",
                        Integer.toString(daysDuration, RADIX_FOR_CONVERSION),
                        format_.format(new Date(dateTaken)),
                        DirectoryUtils.getFileExtension(photoFile))
                        .replace(" ", "0");
                }
                NorravioPath photoNsPath = NorravioPath.buildAndCheckPath(cameraNsPath_, photoName);
                Preconditions.checkNotNull(photoNsPath, "Why the build path is invalid?");
                try {
                    NorravioRequest req =
                        NorravioRequest.makeUploadPhotoRequest(photoFile, photoNsPath,
                            photoFile.length(), null, NorravioRequestHelper.getAuthorizationHeader());
                    NorravioRequestHelper.uploadFile(req, photoNsPath.getSandbox());
                    // The timestamp is stored only after uploadFile returns, so a failed item is
                    // retried on the next run as long as nothing newer succeeds first.
                    SystemPropertyDAO.replace(new SystemProperty(
                        "last_uploaded_photo_taken_time",
                        Long.toString(dateTaken)));
                    // incrementAndGet yields 1, 2, 3 and so on, so the server camera timestamp is
                    // updated after the 1st, 6th, 11th successful photo and so on.
                    if(updateTsCounter_.incrementAndGet() % MAX_PHOTO_COUNT_TO_UPDATE_TS_THRESHOLD == 1) {
                        NorravioRequestHelper.updatePhotoCamera(cameraNsPath_.getSandbox(), deviceId_, dateTaken);
                    }
                } catch (RequestException e) {
                    // Each branch only logs the cause; every RequestException ends the run through
                    // stopped_ below.
                    if (e.isUnthorized()) {
                        Log.d(TAG, "Unthorized", e);
                    } else if (e.isSandboxDenied()) {
                        Log.d(TAG, "Sandbox denied", e);
                    } else if (e.getErrorCode().equals("DuplicateName")
                        || e.getErrorCode().equals("ConcurrentUpdate")) {
                        Log.d(TAG, "concurrent update on the server", e);
                    } else if (e.getErrorCode().equals("TooBigEntity")) {
                        Log.d(TAG, "Too big entity", e);
                    } else if (e.getHttpStatus() >= 500
                        || e.getErrorCode().equals("ServiceUnAvailable")) {
                        Log.d(TAG, "Server error", e);
                    } else if (e.getErrorCode().equals("TrafficRateExhausted")
                        || e.getErrorCode().equals("StorageSpaceExhausted")) {
                        Log.d(TAG, "Quota exhausted", e);
                    } else if (e.getErrorCode().equals("AccountExpired")) {
                        Log.d(TAG, "Account expired", e);
                    }
                    stopped_.set(true);
                } catch (ConnectionException e) {
                    Log.d(TAG, "Server unreachable", e);
                    stopped_.set(true);
                }
            }
        }
    }

    /**
     * Works like uploadCamera with its own timestamp key, but keeps the file's own name and
     * updates the server camera timestamp after every video.
     */
    private void uploadVideo(String filePath, long dateTaken) {
        String latestUploadTsStr =
            SystemPropertyDAO
                .getStringPropertyFromDB("last_uploaded_video_taken_time");
        long prevDateTaken = StringUtils.isNullOrEmpty(latestUploadTsStr)
                ? 0 : Long.parseLong(latestUploadTsStr);
        if (dateTaken > prevDateTaken) {
            File videoFile = new File(filePath);
            if (!videoFile.exists()) {
                stopped_.set(true);
            } else {
                // The uploaded name is the text after the last slash; a path with no slash uploads
                // nothing and does not stop the run.
                int index = filePath.lastIndexOf("/");
                if (index != -1 && index != filePath.length()) {
                    String videoName = filePath.substring(index + 1, filePath.length());
                    NorravioPath videoNsPath =
                        NorravioPath.buildAndCheckPath(cameraNsPath_, videoName);
                    Preconditions.checkNotNull(videoNsPath, "Why the build path is invalid?");
                    try {
                        NorravioRequest req =
                            NorravioRequest.makeUploadPhotoRequest(
                                videoFile, videoNsPath,
                                videoFile.length(), null, NorravioRequestHelper.getAuthorizationHeader());
                        NorravioRequestHelper.uploadFile(req, videoNsPath.getSandbox());
                        SystemPropertyDAO.replace(new SystemProperty(
                            "last_uploaded_video_taken_time",
                            Long.toString(dateTaken)));
                        // The video device id is different from photo device id.
                        NorravioRequestHelper
                            .updatePhotoCamera(cameraNsPath_.getSandbox(), deviceId_ + DEVICE_ID_VIDEO_SUFFIX, dateTaken);
                    } catch (RequestException e) {
                        if (e.isUnthorized()) {
                            Log.d(TAG, "Unthorized", e);
                        } else if (e.isSandboxDenied()) {
                            Log.d(TAG, "Sandbox denied", e);
                        } else if (e.getErrorCode().equals("DuplicateName")
                            || e.getErrorCode().equals("ConcurrentUpdate")) {
                            Log.d(TAG, "concurrent update on the server", e);
                        } else if (e.getErrorCode().equals("TooBigEntity")) {
                            Log.d(TAG, "Too big entity", e);
                        } else if (e.getHttpStatus() >= 500
                            || e.getErrorCode().equals("ServiceUnAvailable")) {
                            Log.d(TAG, "Server error", e);
                        } else if (e.getErrorCode().equals("TrafficRateExhausted")
                            || e.getErrorCode().equals("StorageSpaceExhausted")) {
                            Log.d(TAG, "Quota exhausted", e);
                        } else if (e.getErrorCode().equals("AccountExpired")) {
                            Log.d(TAG, "Account expired", e);
                        }
                        stopped_.set(true);
                    } catch (ConnectionException e) {
                        Log.d(TAG, "Server unreachable", e);
                        stopped_.set(true);
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every one of them acts on this service's aborted_ flag.
        return new CameraUploadRPCService();
    }

    /**
     * A non-static inner class, so abortService reaches the enclosing service's flag.
     */
    public class CameraUploadRPCService extends Binder {
        public void abortService() {
            aborted_.set(true);
        }
    }
}
