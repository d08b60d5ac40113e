package norravio.android.callback;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ResourceErrorMessageHelper {

    private ResourceErrorMessageHelper() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
