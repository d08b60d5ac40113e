package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class CredentialStore {

    private CredentialStore() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decryptString(Object s) {
        return (String) s;
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
