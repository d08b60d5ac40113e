package norravio.android.wxapi;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class KeyStrings {

    private KeyStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeKey(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
