package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static String decodeXorString(Object s) {
        return (String) s;
    }
}
