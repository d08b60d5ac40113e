package norravio.android.v2.util;

/**
 * Log lines and user-facing texts of errors for the v2 screens.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static void log(String tag, String message) {
        DebugLog.logDebug(tag, message);
    }

    /** The text a view shows for an error: its own message, else the kind of error. */
    public static String describe(Throwable error) {
        if (error == null) {
            return "";
        }
        String message = error.getLocalizedMessage();
        return message == null || message.isEmpty() ? error.getClass().getSimpleName() : message;
    }

    public static String fromThrowable(Throwable error) {
        return describe(error);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
