package norravio.android.v2.ui.login.verify;

public class Secret {
    private final String value;

    Secret(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    // XORs the characters from the end, alternating the keys 0x22 and 0x03
    public static String decode(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i) ^ 0x22);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (str.charAt(prev) ^ 3);
            i = prev - 1;
        }
        return new String(chars);
    }
}
