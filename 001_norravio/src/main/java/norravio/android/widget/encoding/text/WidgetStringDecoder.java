package norravio.android.widget.encoding.text;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WidgetStringDecoder {

    private WidgetStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
