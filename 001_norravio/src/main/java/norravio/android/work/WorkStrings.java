package norravio.android.work;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WorkStrings {

    private WorkStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
