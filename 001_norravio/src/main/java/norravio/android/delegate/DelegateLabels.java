package norravio.android.delegate;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class DelegateLabels {

    private DelegateLabels() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
