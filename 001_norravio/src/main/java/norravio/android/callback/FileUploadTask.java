package norravio.android.callback;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class FileUploadTask {

    private FileUploadTask() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
