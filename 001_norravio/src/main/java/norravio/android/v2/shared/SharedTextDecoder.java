package norravio.android.v2.shared;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class SharedTextDecoder {

    private SharedTextDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
