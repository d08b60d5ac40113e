package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class CapabilityFormatter {

    private CapabilityFormatter() {
    }

    public static String decryptString(Object s) {
        return (String) s;
    }
}
