package norravio.android.service;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ServiceStringDecoder {

    private ServiceStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
