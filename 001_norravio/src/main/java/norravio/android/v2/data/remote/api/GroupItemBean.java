package norravio.android.v2.data.remote.api;

public class GroupItemBean {

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String separator(Object s) {
        return (String) s;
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
