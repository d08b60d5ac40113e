package norravio.android.v2.service.uploadfiles;

public class UploadEvent {
  public static final String EVENT_UPLOAD_PREPARE = "upload_file_prepare";
  public static final String EVENT_UPLOAD_START = "upload_file_start";
  public static final String EVENT_RELOAD_TRANS_TASKS = "reload_trans_task_only";

  // Undoes the alternating XOR applied to obfuscated strings, working from the last character.
  public static String decodeXor(Object input) {
    String s = (String) input;
    int len = s.length();
    char[] chars = new char[len];
    for (int i = len - 1; i >= 0; i -= 1) {
      chars[i] = (char) (s.charAt(i) ^ '=');
      if (i - 1 < 0) {
        break;
      }
      chars[i - 1] = (char) (s.charAt(i - 1) ^ 't');
      i -= 1;
    }
    return new String(chars);
  }

  public String message;

  public UploadEvent(String message) {
    this.message = message;
  }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
