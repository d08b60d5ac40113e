/*
 * Defines a checked exception that carries only a message, plus a static helper that rebuilds a
 * string by XOR-ing each character with one of two constants, chosen by its distance from the end.
 */
package norravio.android.utils.json;

public class JSONException extends Exception {

    private static final long serialVersionUID = 8094401288450756515L;

    public JSONException(String detailMessage) {
        super(detailMessage);
    }

    // Decodes a string whose characters were XOR-ed alternately with two keys
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        // Steps back two at a time: the last character and every second one before it take 0x25,
        // the rest take 0x47. For length 3, indices 2 and 0 use 0x25 and index 1 uses 0x47.
        int index = length - 1;
        while (index >= 0) {
            char last = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (last ^ 0x25);
            // Reached only for odd lengths, once index 0 has been filled.
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 0x47);
        }
        return new String(chars);
    }
}
