package norravio.android.v2.service.uploadfiles;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class UploadStringDecoder {

    private UploadStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
