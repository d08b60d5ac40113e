package norravio.android.v2.ui.newpreference;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PreferenceState {

    private PreferenceState() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
