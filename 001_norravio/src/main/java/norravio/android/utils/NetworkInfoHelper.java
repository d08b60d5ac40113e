package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class NetworkInfoHelper {

    private NetworkInfoHelper() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
