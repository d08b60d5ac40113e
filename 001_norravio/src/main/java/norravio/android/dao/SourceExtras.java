/*
 * Reads and writes an int source tag on an Intent under a fixed extra key, defaulting to
 * SOURCE_DEFAULT, and carries two static string helpers.
 */
package norravio.android.dao;

import android.content.Intent;

public class SourceExtras {

  public static final String EXTRA_KEY_FROM = "KEY_FROM";
  public static final int SOURCE_DEFAULT = 0;
  public static final int SOURCE_SECONDARY = 1;



  public static int getSource(Intent intent) {
    // An Intent with no such extra gives SOURCE_DEFAULT (0).
    return intent.getIntExtra(EXTRA_KEY_FROM, SOURCE_DEFAULT);
  }

  public static void putSource(Intent intent, int source) {
    intent.putExtra(EXTRA_KEY_FROM, source);
  }

  /**
   * XOR decoder, alternating two keys from the end of the string.
   */
  public static String decodeString(Object encrypted) {
    // A non-String argument throws ClassCastException here.
    String str = (String) encrypted;
    char[] buffer = new char[str.length()];
    // For a length of 3, index 2 uses 0x17, index 1 uses 0x55 and index 0 uses 0x17 again; an
    // empty string returns empty.
    for (int i = buffer.length - 1; i >= 0; i--) {
      buffer[i] = (char) (str.charAt(i) ^ 0x17);
      if (--i < 0) break;
      buffer[i] = (char) (str.charAt(i) ^ 0x55);
    }
    return new String(buffer);
  }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
