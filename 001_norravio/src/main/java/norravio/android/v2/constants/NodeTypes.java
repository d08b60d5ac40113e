/*
 * Names two node type strings, directory and file, and gives a helper that XORs each character of
 * a string with one of two keys, chosen by its position.
 */
package norravio.android.v2.constants;

public class NodeTypes {
    public static final String TYPE_DIRECTORY = "directory";
    public static final String TYPE_FILE = "file";

    // XOR-decodes the string from its end, alternating between two keys
    public static String decodeString(Object object) {
        // A non-String argument throws ClassCastException, and null passes the cast but then fails
        // at length().
        String s = (String) object;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 0x5e);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x1d);
        }
        return new String(chars);
    }
}
