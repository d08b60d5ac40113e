package norravio.android.v2.ui.contacts;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ContactsStrings {

    private ContactsStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
