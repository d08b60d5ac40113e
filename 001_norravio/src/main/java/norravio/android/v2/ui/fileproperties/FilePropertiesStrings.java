package norravio.android.v2.ui.fileproperties;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class FilePropertiesStrings {

    private FilePropertiesStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
