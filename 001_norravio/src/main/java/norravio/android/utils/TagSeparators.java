package norravio.android.utils;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class TagSeparators {

    private TagSeparators() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    /** Midnight of the day that holds the time {@code millis}. */
    public static long startOfDay(long millis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long startOfToday() {
        return startOfDay(System.currentTimeMillis());
    }

    public static long startOfYesterday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(startOfToday());
        calendar.add(java.util.Calendar.DAY_OF_YEAR, -1);
        return calendar.getTimeInMillis();
    }

    /** Midnight of this year's first day. */
    public static long startOfYear() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(startOfToday());
        calendar.set(java.util.Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }
}
