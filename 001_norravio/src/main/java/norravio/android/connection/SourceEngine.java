package norravio.android.connection;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class SourceEngine {

    private SourceEngine() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
