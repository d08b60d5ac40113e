package norravio.android.delegate;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ObjectActionDispatcher {

    private ObjectActionDispatcher() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String resolve(Object s) {
        return (String) s;
    }
}
