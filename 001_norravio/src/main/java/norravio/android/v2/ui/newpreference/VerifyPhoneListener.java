package norravio.android.v2.ui.newpreference;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class VerifyPhoneListener {

    private VerifyPhoneListener() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
