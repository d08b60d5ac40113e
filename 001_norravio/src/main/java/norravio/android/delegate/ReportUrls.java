package norravio.android.delegate;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ReportUrls {

    private ReportUrls() {
    }

    public static String get(Object s) {
        return (String) s;
    }
}
