package norravio.android.v2.util;

import norravio.android.common.Preconditions2;
import norravio.android.utils.StringHelper;

/**
 * Utility class for resolving and normalizing file paths.
 */
public class PathResolver {

    /**
     * Resolves a storage path by normalizing it.
     *
     * @param storagePath The storage path to resolve. Must not be null.
     * @return The normalized storage path.
     */
    public static String resolveStoragePath(String storagePath) {
        Preconditions2.checkNotNull(storagePath);
        return StringHelper.normalizeText(storagePath);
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
            chars[index] = (char) (current ^ 0x29);
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (source.charAt(previous) ^ 0x6c);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }
}
