package norravio.android.delegate;

/**
 * Hidden-string helper: it decodes nothing and returns its argument unchanged.
 */
public final class PermissionNames {

    private PermissionNames() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
