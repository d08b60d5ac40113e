/*
 * Holds an upload-status string with two status constants, plus two static helpers that turn an
 * Object into a String: one by a plain cast, and one by rewriting every character with XOR.
 */
package norravio.android.v2.service.uploadfiles;

public class UploadFileStatus {
    public static final String PREPARE  = "upload_file_prepare";
    public static final String START    = "upload_file_start";
    public String value;

    public UploadFileStatus(String value) {
        this.value = value;
    }

    public static String decode(Object s) {
        return (String) s;
    }

    // Decodes a scrambled string, walking from the end and alternating two XOR keys
    public static String unscramble(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char current = source.charAt(i);
            int next = i - 1;
            // Each key is chosen by distance from the end: for length 5, indices 4, 2 and 0 get 2,
            // and indices 3 and 1 get 0x6d.
            chars[i] = (char) (current ^ 2);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (source.charAt(next) ^ 0x6d);
        }
        return new String(chars);
    }
}
