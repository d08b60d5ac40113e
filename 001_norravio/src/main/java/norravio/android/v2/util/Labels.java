package norravio.android.v2.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class Labels {

    private Labels() {
    }

    public static String label(Object s) {
        return (String) s;
    }
}
