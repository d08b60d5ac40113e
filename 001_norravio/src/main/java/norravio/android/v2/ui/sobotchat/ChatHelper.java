package norravio.android.v2.ui.sobotchat;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class ChatHelper {

    private ChatHelper() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
