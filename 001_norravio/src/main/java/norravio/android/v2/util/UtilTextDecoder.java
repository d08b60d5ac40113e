package norravio.android.v2.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class UtilTextDecoder {

    private UtilTextDecoder() {
    }

    public static String decodeText(Object s) {
        return (String) s;
    }
}
