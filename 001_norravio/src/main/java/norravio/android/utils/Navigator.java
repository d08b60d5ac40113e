package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class Navigator {

    private Navigator() {
    }

    public static String text(Object s) {
        return (String) s;
    }
}
