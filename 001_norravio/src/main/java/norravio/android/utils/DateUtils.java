/*
 * Calendar helpers that compare a date with the current day, week or month and return local
 * midnight boundaries as epoch milliseconds, in the default time zone and locale. Each method
 * reads the clock anew through Calendar.getInstance, so its results shift at midnight. decode and
 * unscramble are string helpers unrelated to dates.
 */
package norravio.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import norravio.android.v2.data.AlipayProfEditionPayUrl;

public class DateUtils {

    private DateUtils() { //could not be call
        throw new AssertionError();
    }

    public static boolean isToday(Calendar date) {
        Calendar today = Calendar.getInstance();

        int thisYear = today.get(Calendar.YEAR);
        int thisMonth = today.get(Calendar.MONTH);
        int thisDay = today.get(Calendar.DATE);

        return thisYear == date.get(Calendar.YEAR)
                && thisMonth == date.get(Calendar.MONTH)
                && thisDay == date.get(Calendar.DATE);
    }

    /**
     * Subtracting the day first lets Calendar roll over months and years. Comparing YEAR and
     * DAY_OF_YEAR then matches 31 December when today is 1 January.
     */
    public static boolean isYesterday(Calendar date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        int yearOfYesterday = yesterday.get(Calendar.YEAR);
        int yesterdayOfYear = yesterday.get(Calendar.DAY_OF_YEAR);

        int yearOfDate = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

        return yearOfYesterday == yearOfDate && yesterdayOfYear == dayOfYear;
    }

    /**
     * Week numbers follow the default locale's first day of the week and its minimal days in the
     * first week.
     */
    public static boolean isSameWeek(Calendar date) {
        Calendar today = Calendar.getInstance();

        int thisYear = today.get(Calendar.YEAR);
        int thisWeekOfYear = today.get(Calendar.WEEK_OF_YEAR);

        return thisYear == date.get(Calendar.YEAR)
                && thisWeekOfYear == date.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean isSameMonth(Calendar date) {
        Calendar today = Calendar.getInstance();

        int thisYear = today.get(Calendar.YEAR);
        int thisMonth = today.get(Calendar.MONTH);

        return thisYear == date.get(Calendar.YEAR)
                && thisMonth == date.get(Calendar.MONTH);
    }

    /**
     * Shifts ts by the zone's raw offset, floors it to a whole day by integer division and shifts
     * it back; the raw offset leaves daylight saving out. At UTC+8, ts 0 plus 28,800,000 floors to
     * day 0, which gives -28,800,000.
     */
    public static long getDayStart(long ts) {
        return new Date((ts + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()).getTime();
    }

    /**
     * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and after subtracting one, Sunday maps to
     * 7 instead of 0. The result is therefore always the midnight of a Sunday strictly before
     * today, e.g. Wednesday (4) steps back 3 days. Calendar's lenient default turns a zero or
     * negative day into the previous month.
     */
    public static long getWeekStart() {
        Calendar now = Calendar.getInstance();
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;
        int offset = dayOfWeek != 0 ? dayOfWeek : 7;

        int today = now.get(Calendar.DATE);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.set(Calendar.DATE, today - offset);

        return now.getTimeInMillis();
    }

    public static long getTodayStart() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTimeInMillis();
    }

    /**
     * The day is subtracted before the fields are zeroed, so Calendar.add handles month and year
     * boundaries.
     */
    public static long getYesterdayStart() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        return yesterday.getTimeInMillis();
    }

    /**
     * Creating the formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    public static String formatDate(long lastFavoriteItemMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(AlipayProfEditionPayUrl.xorDecode(""), Locale.getDefault());
        return sdf.format(new Date(lastFavoriteItemMillis));
    }

    // XORs characters from the end, alternating between two keys
    public static String decode(Object obj) {
        String s = (String) obj;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Walks down from the last index two at a time, XORing the character at i with 0x76 and
        // the one before it with 0xd, so the last character always takes 0x76. For length 3,
        // indexes 2 and 0 take 0x76 and index 1 takes 0xd.
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x76);
            if (prev < 0) {
                break;
            }
            i = prev - 1;
            chars[prev] = (char) (s.charAt(prev) ^ 0xd);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
