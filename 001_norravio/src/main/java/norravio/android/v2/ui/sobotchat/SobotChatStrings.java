package norravio.android.v2.ui.sobotchat;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class SobotChatStrings {

    private SobotChatStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
