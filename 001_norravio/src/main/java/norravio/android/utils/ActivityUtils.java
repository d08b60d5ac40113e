package norravio.android.utils;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(String s) {
        return s;
    }
}
