/*
 * Static string helpers; decode reverses a two-key alternating XOR.
 */
package norravio.android.wxapi;

public class StringDecoder {

    /**
     * 字符串解密
     */
    public static String decode(Object encode) {
        String toChange = (String) encode;
        char[] chars = new char[toChange.length()];
        int i = toChange.length() - 1;
        int j = 0;
        // Keys alternate from the end: for length 3, indices 2 and 0 get 0x56 and index 1 gets 4;
        // empty input skips the loop and returns an empty string.
        while (i >= 0) {
            chars[i] = (char) (toChange.charAt(i) ^ 0x56);
            j = i - 1;
            if (j < 0)
                break;
            chars[j] = (char) (toChange.charAt(j) ^ 4);
            i = j - 1;
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decryptString(Object s) {
        return (String) s;
    }
}
