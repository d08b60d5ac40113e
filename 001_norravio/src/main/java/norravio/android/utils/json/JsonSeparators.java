package norravio.android.utils.json;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class JsonSeparators {

    private JsonSeparators() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
