package norravio.android.provider;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ProviderStrings {

    private ProviderStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
