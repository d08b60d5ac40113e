package norravio.android.v2.data.remote.api;

import static norravio.android.common.Preconditions2.checkNotNull;

public class PathInternal {
    private final String path;

    public PathInternal(String path) {
        this.path = checkNotNull(path);
    }

    // Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end
    public static String xorDecode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (current ^ 0xa);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x54);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
