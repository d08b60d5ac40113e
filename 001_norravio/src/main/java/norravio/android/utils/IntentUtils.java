/*
 * Builds Android intents for capturing photos and video, picking media or files, opening a file,
 * and sending mail or SMS, and shows a loading dialog. Each builder is independent and returns an
 * intent for the caller to launch. getRealPathFromURI maps a returned Uri back to an existing
 * local File.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.fragment.ProgressDialogFragment;

public class IntentUtils {
  private static final String TAG = IntentUtils.class.getName();

  public static enum PickType {
    IMAGE, VIDEO, AUDIO, FILE
  }

  /** Shows an indeterminate loading dialog over the activity. */
  public static void start(FragmentActivity activity) {
    // The dialog is added under TAG, so that tag can locate it in the support fragment manager
    // later.
    ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading), true, false)
        .show(activity.getSupportFragmentManager(), TAG);
  }

  public static Intent makeTakePhotoIntent(File tmpFile) {
    Uri imageUri = Uri.fromFile(tmpFile);
    Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // EXTRA_OUTPUT asks the camera app to write the full image to tmpFile through a file Uri.
    takePic.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    takePic.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    return takePic;
  }

  public static Intent makeTakeVideoIntent() {
    Intent takeVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    // Quality 0 is the low setting of this MediaStore extra.
    takeVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    return takeVideo;
  }

  public static Intent makeTakeAudioIntent() {
    // This picks existing AMR audio content through GET_CONTENT; it does not start a recorder.
    Intent takeAudio = new Intent(Intent.ACTION_GET_CONTENT);
    takeAudio.setType("audio/amr");
    return takeAudio;
  }

  /**
   * Each case wraps the request in a chooser titled from resources; images and video allow
   * multiple selection, audio and files one. All four PickType values are handled, so ret is
   * non-null for any non-null type, while a null type throws NullPointerException at the switch.
   */
  public static Intent makePickFileIntent(Context c, PickType type) {
    Intent pickFile = new Intent(Intent.ACTION_GET_CONTENT);
    Intent ret = null;
    switch (type) {
    case IMAGE:
      pickFile.setType("image/*");
      pickFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      ret = Intent.createChooser(pickFile, c.getString(R.string.pick_photo_to_upload));
      break;
    case VIDEO:
      pickFile.setType("video/*");
      pickFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      ret = Intent.createChooser(pickFile, c.getString(R.string.pick_video_to_upload));
      break;
    case AUDIO:
      pickFile.setType("audio/*");
      ret = Intent.createChooser(pickFile, c.getString(R.string.pick_audio_to_upload));
      break;
    case FILE:
      pickFile.setType("*/*");
      // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
      pickFile.addCategory(Intent.CATEGORY_OPENABLE);
      ret = Intent.createChooser(pickFile, c.getString(R.string.pick_file_to_upload));
      break;
    }
    return ret;
  }

  public static Intent makeOpenFileIntent(String mime, File path) {
    Intent openFile = new Intent(Intent.ACTION_VIEW);
    LogUtils.v(TAG, "Open file with mime: " + mime);
    if (StringUtils.isNullOrEmpty(mime)) {
      openFile.setDataAndType(Uri.fromFile(path), "*/*");
    } else {
      openFile.setDataAndType(Uri.fromFile(path), mime);
    }
    return openFile;
  }

  public static Intent makeSendMailIntent(String address, String title, String text, File attachment) {
    Intent sendMail = new Intent(Intent.ACTION_SEND);
    if (!StringUtils.isNullOrEmpty(address)) {
      // EXTRA_EMAIL takes a String array, so the single address is wrapped.
      String[] addresses = { address };
      sendMail.putExtra(Intent.EXTRA_EMAIL, addresses);
    }
    sendMail.putExtra(Intent.EXTRA_SUBJECT, title);
    sendMail.putExtra(Intent.EXTRA_TEXT, text);
    if (attachment != null) {
      Uri uri = Uri.fromFile(attachment);
      sendMail.putExtra(Intent.EXTRA_STREAM, uri);
    }
    sendMail.setType("message/rfc822");
    return sendMail;
  }

  public static Intent makeSendSMSIntent(String text) {
    Intent sendsms = new Intent(Intent.ACTION_VIEW);
    sendsms.putExtra("sms_body", text);
    sendsms.setType("vnd.android-dir/mms-sms");
    return sendsms;
  }

  /**
   * Resolves a Uri to a local file.
   *
   * @param uri The Uri to resolve.
   * @param c The Activity.
   * @return the file if it exists, otherwise null.
   */
  public static File getRealPathFromURI(Uri uri, Activity c) {
    // Tries the file chooser library's path lookup first; if that gives nothing, the Uri's last
    // path segment is parsed as a Uri and its path used, so a segment that decodes to
    // "/sdcard/a.jpg" yields that file. Either result is dropped unless the file exists.
    File ret = null;
    String path = FileUtils.getPath(c, uri);
    if (!TextUtils.isEmpty(path)) {
      ret = new File(path);
    } else {
      ret = new File(Uri.parse(uri.getLastPathSegment()).getPath());
    }
    if (ret == null || !ret.exists()) {
      ret = null;
    }

    return ret;
  }
}
