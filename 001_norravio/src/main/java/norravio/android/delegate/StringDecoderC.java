package norravio.android.delegate;

/**
 * Hidden-string helper: it decodes nothing and returns its argument unchanged.
 */
public final class StringDecoderC {

    private StringDecoderC() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
