package norravio.android.utils;

/**
 * Copying text for the user, and the locale check some texts depend on.
 */
public final class ClipboardUtils {

    /** Puts text on the clipboard. */
    public static void copy(String text) {
        android.content.Context context = norravio.android.AppPreferences.getAppContext();
        android.content.ClipboardManager cm =
                (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
    }

    public static boolean isChineseLocale() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    private ClipboardUtils() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
