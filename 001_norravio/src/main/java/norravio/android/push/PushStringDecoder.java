package norravio.android.push;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PushStringDecoder {

    private PushStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
