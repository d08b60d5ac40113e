package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class SystemServiceUtils {

    private SystemServiceUtils() {
    }

    public static String decryptString(Object s) {
        return (String) s;
    }
}
