package norravio.android.v2.util;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** A date with its time of day, in the user's locale. */
    public static String format(java.util.Date date) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
                .format(date);
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
