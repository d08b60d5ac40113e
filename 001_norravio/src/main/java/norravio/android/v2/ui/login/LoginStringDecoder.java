package norravio.android.v2.ui.login;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class LoginStringDecoder {

    private LoginStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String unscrambleText(Object s) {
        return (String) s;
    }
}
