package norravio.android.v2.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
