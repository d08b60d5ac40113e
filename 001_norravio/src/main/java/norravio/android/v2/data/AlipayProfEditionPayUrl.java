package norravio.android.v2.data;

public class AlipayProfEditionPayUrl {

    public String getAlipayUrl() {
        return alipayUrl;
    }

    private String alipayUrl;

    // Walks the string from its end, XOR-ing characters alternately with 'm' and '+'
    public static String xorDecode(Object o) {
        String s = (String) o;
        char[] d = new char[s.length()];

        for (int i = s.length() - 1; i >= 0; i--) {
            d[i] = (char) (s.charAt(i) ^ 'm');
            if (i - 1 >= 0) {
                d[i - 1] = (char) (s.charAt(i - 1) ^ '+');
                i--;
            } else {
                break;
            }
        }

        return new String(d);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
