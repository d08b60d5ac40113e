/*
 * Holds a sandbox's name, type and id as immutable public fields. It also has two static string
 * helpers, each of which takes an Object and casts it to String.
 */
package norravio.android.v2.ui.sandbox;

public class SandboxInfo {
    public final String name;
    public final int type;
    public final long id;

    public SandboxInfo(String name, int type, long id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    // Walks the string backwards, XOR-ing characters alternately with 0x26 and 0x68
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x26);
            // Trace for length 3: index 2 gets 0x26 and index 1 gets 0x68; then index 0 gets 0x26
            // and previous is -1, so the loop stops. An empty string returns empty, and a
            // non-String argument throws ClassCastException.
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (text.charAt(previous) ^ 0x68);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
