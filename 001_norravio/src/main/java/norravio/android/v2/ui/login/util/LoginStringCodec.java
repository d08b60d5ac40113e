package norravio.android.v2.ui.login.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class LoginStringCodec {

    private LoginStringCodec() {
    }

    public static String xorTransform(Object s) {
        return (String) s;
    }
}
