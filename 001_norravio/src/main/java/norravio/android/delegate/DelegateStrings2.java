package norravio.android.delegate;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class DelegateStrings2 {

    private DelegateStrings2() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
