package norravio.android.wxapi;

/**
 * Helper for the hidden strings of the callers: returns its argument unchanged.
 */
public final class ExtraKeys {
    private ExtraKeys() {
    }

    public static String unscramble(Object value) {
        return (String) value;
    }

    public static String decode(String value) {
        return value;
    }
}
