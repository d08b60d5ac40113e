package norravio.android.v2.data.remote.api;

public class MetaDataTypeConsts {
    public static final String FILE = "file";
    public static final String DIRECTORY = "directory";

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeConst(Object s) {
        return (String) s;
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
