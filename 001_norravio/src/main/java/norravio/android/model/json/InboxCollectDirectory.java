package norravio.android.model.json;

public class InboxCollectDirectory {

    public static final String INBOX_RETURN_URL_KEY = "returnUrl";

    public String directoryPath;

    public String returnUrl;

    // XOR-decodes the string with two alternating keys, walking from the last char backwards
    public static String decode(Object obj) {
        String str = (String) obj;
        int bufLen = str.length();
        char[] chars = new char[bufLen];
        int index = bufLen - 1;
        while (index >= 0) {
            char ch = str.charAt(index);
            int next = index - 1;
            chars[index] = (char) (ch ^ 0x52);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (str.charAt(next) ^ 0x22);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decryptString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
