package norravio.android.v2.util;

import android.text.TextUtils;

/**
 * Utility methods for string operations.
 */
public class StringUtils2 {

    /**
     * Check if the filename ends with one of the known suffixes.
     *
     * @param filename The filename to check.
     * @return {@code true} if the filename ends with a known suffix, otherwise {@code false}.
     */
    public static boolean hasKnownSuffix(String filename) {
        return !TextUtils.isEmpty(filename) && (filename.endsWith("")
                || filename.endsWith("")
                || filename.endsWith("")
                || filename.endsWith(""));
    }

    /**
     * Decodes a string whose characters were XOR-ed alternately with two keys.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    public static String decodeString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = source.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x15);
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (source.charAt(previous) ^ 0x18);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }
}
