package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringTagUtils {

    private StringTagUtils() {
    }

    public static String tagOf(Object s) {
        return (String) s;
    }
}
