package norravio.android.v2.ui.login.verify;

public class XorDecoder {
    // XORs the characters from the end, alternating the keys 0x0f and 0x49
    public static String decode(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i) ^ 0xf);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (str.charAt(prev) ^ 0x49);
            i = prev - 1;
        }
        return new String(chars);
    }
}
