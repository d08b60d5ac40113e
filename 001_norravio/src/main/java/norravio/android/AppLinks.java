package norravio.android;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class AppLinks {

    private AppLinks() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
