package norravio.android.v2.ui.newpreference;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PreferenceStrings {

    private PreferenceStrings() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
