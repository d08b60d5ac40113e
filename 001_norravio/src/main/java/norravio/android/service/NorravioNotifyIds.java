/*
 * Fixed notification ids, in progress and finished, for transfers and for camera uploads.
 */
package norravio.android.service;

public class NorravioNotifyIds {
  public static final int TRANS_NOTI_ID_TRANSPORTING = 1;
  public static final int TRANS_NOTI_ID_FINISH = 2;
  public static final int CAMERA_NOTI_ID_UPLOADING = 3;
  public static final int CAMERA_NOTI_ID_FINISH = 4;
}
