package norravio.android.v2.service.uploadfiles;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class UploadLabels {

    private UploadLabels() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
