package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class Text {

    private Text() {
    }

    public static String label(Object s) {
        return (String) s;
    }
}
