package norravio.android.common;

/**
 * The argument and state checks under the name most of the app uses; the checks are those of Preconditions2.
 */
public final class Preconditions extends Preconditions2 {

    private Preconditions() {
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String label(String s) {
        return s;
    }
}
