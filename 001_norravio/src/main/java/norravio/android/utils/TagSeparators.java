package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class TagSeparators {

    private TagSeparators() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
