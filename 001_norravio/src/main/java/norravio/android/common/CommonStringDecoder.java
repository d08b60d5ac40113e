package norravio.android.common;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class CommonStringDecoder {

    private CommonStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String xorDecode(Object s) {
        return (String) s;
    }
}
