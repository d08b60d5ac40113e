/*
 * Holds a table name constant and two static string helpers: an XOR routine and a pass-through.
 */
package norravio.android.dao;

public class StringDecoder {

  static final String REFLOW_TABLE_NAME = "pdf_page_reflow_info";

  /**
   * XOR decoder
   */
  public static String decodeString(Object encrypted) {
    String str = (String) encrypted;
    char[] buffer = new char[str.length()];
    // Same backward pairing as SourceExtras.decodeString with keys 0x60 then 0x68, so an odd
    // length leaves index 0 XORed with 0x60.
    for (int i = buffer.length - 1; i >= 0; i--) {
      buffer[i] = (char) (str.charAt(i) ^ 0x60);
      if (--i < 0) break;
      buffer[i] = (char) (str.charAt(i) ^ 0x68);
    }
    return new String(buffer);
  }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
