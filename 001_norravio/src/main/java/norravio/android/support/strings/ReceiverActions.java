package norravio.android.support.strings;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ReceiverActions {

    private ReceiverActions() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
