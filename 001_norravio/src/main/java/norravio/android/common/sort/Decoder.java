package norravio.android.common.sort;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class Decoder {

    private Decoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
