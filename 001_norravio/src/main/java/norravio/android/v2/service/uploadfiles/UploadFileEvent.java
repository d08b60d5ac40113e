/*
 * Carries an upload stage name in an event object, with the static strings giving known stage
 * values, plus a helper that XORs characters with two keys by position.
 */
package norravio.android.v2.service.uploadfiles;

public class UploadFileEvent {


  public static final String EVENT_UPLOAD_FILE_PREPARE = "upload_file_prepare";
  public static final String EVENT_UPLOAD_FILE_START = "upload_file_start";
  public static final String EVENT_RELOAD_TRANS_TASK_ONLY = "reload_trans_task_only";
  /**
   * Public and not final, so any holder of the event can change the stage after it is built.
   */
  public String stage;

  public UploadFileEvent(String stage) {
    this.stage = stage;
  }

  // XOR-decodes the string from its end, alternating between two keys
  public static String decodeString(Object object) {
    String s = (String) object;
    int length = s.length();
    char[] chars = new char[length];
    int i = length - 1;
    while (i >= 0) {
      char c = s.charAt(i);
      int next = i - 1;
      chars[i] = (char) (c ^ 0x46);
      // Odd lengths stop here once index 0 has taken 0x46, while even lengths finish after index 0
      // takes 0x7b.
      if (next < 0) {
        break;
      }
      i = next - 1;
      chars[next] = (char) (s.charAt(next) ^ 0x7b);
    }
    return new String(chars);
  }
}
