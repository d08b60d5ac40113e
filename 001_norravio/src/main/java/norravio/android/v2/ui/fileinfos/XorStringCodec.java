/*
 * Reversible character XOR: calling xorTransform on its own output gives back the input, because
 * XOR with the same key undoes itself.
 */
package norravio.android.v2.ui.fileinfos;

public class XorStringCodec {
    public String text;

    // XORs characters from the end, alternating between two keys.
    public static String xorTransform(Object obj) {
        // The cast needs obj to be a String; any other type throws ClassCastException, and null
        // throws NullPointerException at length().
        String str = (String) obj;
        int length = str.length();
        char[] output = new char[length];
        int i = length - 1;
        while (true) {
            if (i >= 0) {
                char xorChar = str.charAt(i);
                int j = i - 1;
                // Example for length 3: index 2 is XORed with 43, index 1 with 25 and index 0 with
                // 43, so the last index always uses 43.
                output[i] = (char) (xorChar ^ 43);
                if (j >= 0) {
                    i -= 2;
                    output[j] = (char) (str.charAt(j) ^ 25);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return new String(output);
    }
}
