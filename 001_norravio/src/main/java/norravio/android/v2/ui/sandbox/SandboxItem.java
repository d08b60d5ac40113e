/*
 * Holds one immutable item made of a kind, a text and a timestamp, and offers two static string
 * helpers.
 */
package norravio.android.v2.ui.sandbox;

public class SandboxItem {
    
    public final int kind;
    public final String text;
    public final long timestamp;

    public SandboxItem(String text, int kind, long timestamp) {
        this.text = text;
        this.kind = kind;
        this.timestamp = timestamp;
    }

    /**
     * Walks from the last character to the first, XORing with 0x19 and 0x25 in turn, so each key
     * depends on the position counted from the end. The length is kept. A non-String argument
     * throws ClassCastException.
     */
    public static String unscramble(Object value) {
        String input = (String) value;
        char[] out = new char[input.length()];
        for (int j = out.length - 1; j >= 0;) {
            out[j] = (char) (input.charAt(j) ^ 0x19);
            j--;
            if (j < 0) break;
            out[j] = (char) (input.charAt(j) ^ 0x25);
            j--;
        }
        return new String(out);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
