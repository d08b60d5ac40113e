package norravio.android.v2.data.remote.api;

public class RestoreHistoryFileInfo {
    public String path;
    public String from;
    public Integer version;

    public RestoreHistoryFileInfo(String path, String from, int verison) {
        this.path = path;
        this.from = from;
        this.version = verison;
    }

    // Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end
    public static String xorDecode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (current ^ 0x1e);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x33);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
