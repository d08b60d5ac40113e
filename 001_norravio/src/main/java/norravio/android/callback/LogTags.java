package norravio.android.callback;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class LogTags {

    private LogTags() {
    }

    public static String tag(Object s) {
        return (String) s;
    }
}
