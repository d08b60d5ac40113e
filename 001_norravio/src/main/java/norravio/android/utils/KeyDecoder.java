package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class KeyDecoder {

    private KeyDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
