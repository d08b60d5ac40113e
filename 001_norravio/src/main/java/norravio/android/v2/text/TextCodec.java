package norravio.android.v2.text;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
