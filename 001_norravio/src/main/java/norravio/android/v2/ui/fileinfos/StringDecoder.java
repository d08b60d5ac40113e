/*
 * Applies a two-key XOR to a string, walking from the last character to the first and XORing
 * characters alternately with 'v' and 'j', starting with 'v'. Example: for a three-character
 * input, indices 2 and 0 use 'v' and index 1 uses 'j'.
 */
package norravio.android.v2.ui.fileinfos;

public class StringDecoder {
    public String text;

    public static String decodeString(Object obj) {
        char[] charArr = new char[((String) obj).length()];
        int len = ((String) obj).length() - 1;
        while (true) {
            if (len < 0) {
                break;
            }
            charArr[len] = (char) (((String) obj).charAt(len) ^ 'v');
            len--;
            if (len < 0) {
                break;
            }
            charArr[len] = (char) (((String) obj).charAt(len) ^ 'j');
            len--;
        }
        return new String(charArr);
    }
}
