package norravio.android.delegate;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class CancellableFileTask {

    private CancellableFileTask() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
