/*
 * Finds camera photos and videos in the device media store that are newer than a stored timestamp,
 * and sends each one to CameraUploadService as a start-service intent. The public entry points
 * check the auto-upload settings and network state, then run CameraUploadTask. When that task
 * finishes and video auto-upload is on, it chains a VideoUploadTask. Both tasks query MediaStore
 * on a background thread and publish one MediaInfo per row, so the intent is sent from
 * onProgressUpdate on the UI thread. If no owned photo bucket sandbox exists, the tasks switch
 * auto-upload off and clear the stored timestamps instead of querying.
 */
package norravio.android.delegate;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NSSandboxDAO;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.service.CameraUploadService;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.ServiceUtils;
import norravio.android.utils.StringUtils;

public class CameraUploadManager {
  private static final String TAG = CameraUploadManager.class.getSimpleName();

  /**
   * SQL LIKE wildcards and the escape character, used to turn literal path text into a LIKE
   * pattern. Each escaped form puts '|' before the character, so "a_b" becomes "a|_b" and the
   * underscore matches only itself.
   */
  private static final String WILDCARD_ZERO_OR_MORE = "%";
  private static final String WILDCARD_ONE = "_";
  private static final String ESCAPE_VALUE = "|";
  private static final String ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE = ESCAPE_VALUE + WILDCARD_ZERO_OR_MORE;
  private static final String ESCAPE_REPLACE_WILDCARD_ONE = ESCAPE_VALUE + WILDCARD_ONE;
  private static final String ESCAPE_REPLACE_ESCAPE_VALUE = ESCAPE_VALUE + ESCAPE_VALUE;

  /**
   * Silent variant with no toasts. It needs camera auto-upload on and any network, and Wi-Fi as
   * well when the Wi-Fi-only setting is on.
   */
  public static void checkNetworkStateAndStartUpload(Context ctx) {
    if (NorravioGlobalHelper.instance().isCameraAutoUpload() &&
        NorravioNetUtils.isNetworkAvailable(ctx) &&
        (!NorravioGlobalHelper.instance().isAutoUploadWifiOnly() ||
            NorravioNetUtils.isWifiNetworkAvailable(ctx))) {
      startUpload(ctx);
    }
  }

  /**
   * Interactive variant with the same conditions, checked in this order. Only a toast for the
   * first failing condition is shown, and no upload starts.
   */
  public static void CheckAndStartUpload(Context ctx) {
    if (!NorravioGlobalHelper.instance().isCameraAutoUpload()) {
      Toast.makeText(ctx, R.string.camera_auto_upload_not_enabled, Toast.LENGTH_SHORT).show();
    } else if (!NorravioNetUtils.isNetworkAvailable(ctx)) {
      Toast.makeText(ctx, R.string.unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
    } else if (NorravioGlobalHelper.instance().isAutoUploadWifiOnly() &&
        !NorravioNetUtils.isWifiNetworkAvailable(ctx)) {
      Toast.makeText(ctx, R.string.no_wifi_network, Toast.LENGTH_SHORT).show();
    } else {
      startUpload(ctx);
    }
  }

  /**
   * A new task is built on each call because an AsyncTask instance can be executed only once.
   */
  private static void startUpload(Context ctx) {
    new CameraUploadTask(ctx).execute();
  }

  /**
   * Requires Wi-Fi whatever the Wi-Fi-only setting says, so it is stricter than
   * checkNetworkStateAndStartUpload.
   */
  public static void checkWifiStateAndStartUpload(Context ctx) {
    if (NorravioGlobalHelper.instance().isCameraAutoUpload() &&
        NorravioNetUtils.isWifiNetworkAvailable(ctx)) {
      startUpload(ctx);
    }
  }

  /**
   * Absolute path of the "Camera" folder under external storage, used as the second path prefix in
   * both media queries.
   */
  private static String getCameraPath() {
    return new File(DirectoryUtils.EXTERNAL_STORAGE_DIR, "Camera").getAbsolutePath();
  }

  /**
   * Returns the first available sandbox, in listing order, that is both owned and a photo bucket,
   * or null if none matches.
   */
  public static NSSandbox getPhotoBucket() {
    NSSandbox res = null;
    List<NSSandbox> sandboxes = NSSandboxDAO.listSandboxes(NSSandboxDAO.ListType.AVAILABLE_ONLY);
    for (NSSandbox s : sandboxes) {
      if (s.isOwner() && s.isPhotoBucket()) {
        res = s;
        break;
      }
    }

    return res;
  }

  /**
   * Get a device id derived from the wifi MAC address.
   *
   * @param ctx Context
   * @return The Base64 encoded MAC address, or null if it cannot be obtained
   */
  public static String getDeviceId(Context ctx) {
    String deviceId = null;
    WifiInfo wifiMgr = ServiceUtils.getWifiInfo(ctx);
    if (wifiMgr != null) {
      String mac = wifiMgr.getMacAddress();
      if (mac != null)
        deviceId = StringUtils.bytesToBase64(mac.getBytes());
      else
        LogUtils.v(TAG, "We cannot get the wifi mac address!");
    }
    return deviceId;
  }

  /**
   * Layout of the EXIF DateTime attribute. Locale.US keeps the parsed digits and separators
   * independent of the device language. No time zone is set, so parsing uses the device default
   * zone.
   */
  private final static SimpleDateFormat exifFormat_ = new SimpleDateFormat(
      "yyyy:MM:dd HH:mm:ss", Locale.US);

  /**
   * Takes no input, reports progress as MediaInfo and returns no result. Subclasses find media in
   * doInBackground and publish it, and the shared onProgressUpdate turns each item into a service
   * request.
   */
  private static abstract class BaseUploadTask extends AsyncTask<Void, MediaInfo, Void> {

    protected final Context context_;

    public BaseUploadTask(Context ctx) {
      context_ = ctx;
    }

    /**
     * Only values[0] is read, which is enough because every publishProgress call in this class
     * passes exactly one MediaInfo.
     */
    @Override
    protected void onProgressUpdate(MediaInfo... values) {
      super.onProgressUpdate(values);
      Intent i = new Intent(context_, CameraUploadService.class);
      i.putExtra("is_photo", values[0].isPhoto_);
      i.putExtra("file_path", values[0].filePath_);
      i.putExtra("date_taken", values[0].dateTaken_);
      context_.startService(i);
    }

    /**
     * Has side effects when no photo bucket is found: both auto-upload preferences are written
     * false, both last-uploaded timestamps are deleted, and the in-memory camera flag is cleared.
     * A later run therefore starts again from time 0.
     */
    protected boolean hasPhotoBucket() {
      boolean hasPhotoBucket = true;
      NSSandbox photoBucket = getPhotoBucket();
      if (photoBucket == null) {
        NorravioGlobalHelper.instance()
            .getGlobalPreferences()
            .edit()
            .putBoolean("video_auto_upload", false)
            .putBoolean("camera_auto_upload", false)
            .commit();
        SystemPropertyDAO.delete("last_uploaded_video_taken_time");
        SystemPropertyDAO.delete("last_uploaded_photo_taken_time");
        NorravioGlobalHelper.instance().setCameraAutoUpload(false);
        hasPhotoBucket = false;
      }
      return hasPhotoBucket;
    }

    @Override
    protected abstract Void doInBackground(Void... params);
  }

  private static class CameraUploadTask extends BaseUploadTask {

    public CameraUploadTask(Context ctx) {
      super(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
      if (hasPhotoBucket()) {
        String lastUploadedPhotoTakenTimeStr = SystemPropertyDAO
            .getStringPropertyFromDB("last_uploaded_photo_taken_time");
        long millis;
        // A missing or empty property gives 0, so every matching photo is selected.
        if (StringUtils.isNullOrEmpty(lastUploadedPhotoTakenTimeStr)) {
          millis = 0;
        } else {
          millis = Long.parseLong(lastUploadedPhotoTakenTimeStr);
        }
        LogUtils.d(TAG, "CameraUploadTask#doInBackground(), Start upload camera after: " + new Date(millis));
        // Builds the pattern "%/DCIM/%", which matches any path containing /DCIM/. The escaping
        // leaves it unchanged because the literal holds no special characters.
        String likeExpForDCIM = WILDCARD_ZERO_OR_MORE
            + "/DCIM/".replace(
            ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE).replace(
            WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE).replace(
            WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE)
            + WILDCARD_ZERO_OR_MORE;
        // The camera path is escaped before "%" is appended. For example, a '_' in the path
        // becomes "|_" and matches only an underscore, not any single character.
        String likeExpForCamera = getCameraPath().replace(
            ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE).replace(
            WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE).replace(
            WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE)
            + WILDCARD_ZERO_OR_MORE;

        String[] columns = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
        };
        // Each LIKE is paired with its own ESCAPE argument. DATE_TAKEN must be strictly greater
        // than the stored time, so a photo taken exactly at that time is not selected again. Only
        // JPEG images qualify.
        String selection = "(" +
            MediaStore.Images.Media.DATA + " LIKE ? ESCAPE ? " +
            "OR "
            + MediaStore.Images.Media.DATA + " LIKE ? ESCAPE ?)"
            + " AND " + MediaStore.Images.Media.DATE_TAKEN + " > ?"
            + " AND " + MediaStore.Images.Media.MIME_TYPE + " = ?";
        String[] selectionArgs = new String[]{
            likeExpForDCIM,
            ESCAPE_VALUE,
            likeExpForCamera,
            ESCAPE_VALUE,
            Long.toString(millis),
            "image/jpeg"
        };
        // Ascending order publishes photos oldest first.
        String order = MediaStore.Images.Media.DATE_TAKEN + " ASC";
        Cursor c = null;
        try {
          c = context_.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              columns, selection, selectionArgs, order);
          if (c != null) {
            while (c.moveToNext()) {
              String filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
              long dateTaken = c.getLong(c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
              // A file whose EXIF data cannot be read is skipped entirely and nothing is published
              // for it.
              ExifInterface exif = null;
              try {
                exif = new ExifInterface(filePath);
              } catch (IOException e) {
                //Ignore the picture if we cannot extract EXIF info or the file does't exist
                continue;
              }

              // A non-empty EXIF DateTime replaces the media store DATE_TAKEN. If that string
              // cannot be parsed, the media store value is kept.
              String dateString = exif.getAttribute(ExifInterface.TAG_DATETIME);
              try {
                if (!TextUtils.isEmpty(dateString)) {
                  dateTaken = exifFormat_.parse(dateString).getTime();
                }
              } catch (ParseException e) {
                // use original date if EXIF date is malformed
              }
              // Hands the item to onProgressUpdate. The photo flag true becomes the "is_photo"
              // extra.
              publishProgress(new MediaInfo(true, filePath, dateTaken));
            }
          }
        } finally {
          // Closing in finally releases the cursor even if reading a row throws.
          if (c != null) {
            c.close();
          }
        }
      }

      return null;
    }

    /**
     * Runs on the UI thread after the photo scan and starts the video scan only when video
     * auto-upload is enabled.
     */
    @Override
    protected void onPostExecute(Void result) {
      if (NorravioGlobalHelper.instance().isVideoAutoUpload()) {
        new VideoUploadTask(context_).execute();
      }
    }
  }

  /**
   * Same query pattern as the photo task, but with no MIME type filter and no EXIF lookup. The
   * SIZE column is also read to apply the size limit.
   */
  private static class VideoUploadTask extends BaseUploadTask {

    public VideoUploadTask(Context ctx) {
      super(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
      if (hasPhotoBucket()) {
        String lastUploadedVideoTakenTimeStr = SystemPropertyDAO
            .getStringPropertyFromDB("last_uploaded_video_taken_time");
        long millis;
        // A missing or empty property gives 0, so every matching video is selected.
        if (StringUtils.isNullOrEmpty(lastUploadedVideoTakenTimeStr)) {
          millis = 0;
        } else {
          millis = Long.parseLong(lastUploadedVideoTakenTimeStr);
        }
        LogUtils.d(TAG, "Start upload video after: " + new Date(millis));
        String likeExpForDCIM = WILDCARD_ZERO_OR_MORE
            + "/DCIM/".replace(
            ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE).replace(
            WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE).replace(
            WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE)
            + WILDCARD_ZERO_OR_MORE;
        String likeExpForCamera = getCameraPath().replace(
            ESCAPE_VALUE, ESCAPE_REPLACE_ESCAPE_VALUE).replace(
            WILDCARD_ONE, ESCAPE_REPLACE_WILDCARD_ONE).replace(
            WILDCARD_ZERO_OR_MORE, ESCAPE_REPLACE_WILDCARD_ZERO_OR_MORE)
            + WILDCARD_ZERO_OR_MORE;
        String[] columns = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
        };
        String selection = "(" +
            MediaStore.Video.Media.DATA + " LIKE ? ESCAPE ? " +
            "OR "
            + MediaStore.Video.Media.DATA + " LIKE ? ESCAPE ?)"
            + " AND " + MediaStore.Video.Media.DATE_TAKEN + " > ?";
        String[] selectionArgs = new String[]{
            likeExpForDCIM,
            ESCAPE_VALUE,
            likeExpForCamera,
            ESCAPE_VALUE,
            Long.toString(millis)
        };
        // Ascending order publishes videos oldest first.
        String order = MediaStore.Video.Media.DATE_TAKEN + " ASC";
        Cursor c = null;
        try {
          c = context_.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
              columns, selection, selectionArgs, order);
          if (c != null) {
            while (c.moveToNext()) {
              String filePath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
              long dateTaken = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
              long fileSize = c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
              // 524288000 bytes equals 500 × 1024 × 1024. A video of exactly that size is still
              // published, and larger ones are only logged.
              if (fileSize <= 524288000L) {
                publishProgress(new MediaInfo(false, filePath, dateTaken));
              } else {
                LogUtils.v(TAG, filePath + "is biger than 300MB!");
              }

            }
          }
        } finally {
          if (c != null) {
            c.close();
          }
        }
      }

      return null;
    }
  }

  /**
   * Immutable carrier for one media item, passed from doInBackground to onProgressUpdate. Its
   * fields map directly to the three intent extras.
   */
  private final static class MediaInfo {
    private final String filePath_;
    private final long dateTaken_;
    private final boolean isPhoto_;

    public MediaInfo(boolean isPhoto, String filePath, long dateTaken) {
      isPhoto_ = isPhoto;
      filePath_ = filePath;
      dateTaken_ = dateTaken;
    }
  }

}
