/*
 * Turns a media list into display rows, putting a localized header row before each run of items
 * taken on the same day. Items are sorted newest first in place, unless sorting is turned off.
 * Each item is compared with the one before it, so the input order decides the grouping. Header
 * labels say today, yesterday, a weekday name, or a formatted date, depending on how old the item
 * is.
 */
package norravio.android.albumbackup

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.utils.DateUtils
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

object MediaSectionBuilder {

    /**
     * Example: taken dates of Mon 10:00, Mon 08:00 and Sun 22:00 give 5 rows: Mon header, item,
     * item, Sun header, item. With sort set to false, an unsorted list can repeat a day's header.
     */
    fun buildSections(items: MutableList<NorravioMedia>,
                      sort:Boolean = true): List<NorravioMediaSection> {

        // sortWith reorders the caller's list itself. A list with 0 or 1 items is left as it is.
        if (sort  && items.size > 1) {
            items.sortWith(TakenDateDescComparator())
        }

        var previousItem: NorravioMedia?
        val sections = ArrayList<NorravioMediaSection>()

        for (i in items.indices) {
            previousItem = if (i > 0) {
                items[i - 1]
            } else {
                null
            }

            // The first item has no predecessor, so it is compared with 0 and always gets a
            // header.
            if (isSameDay(items[i].takenDate, previousItem?.takenDate ?: 0L)) {
                sections.add(NorravioMediaSection(items[i]))
            } else {
                sections.add(NorravioMediaSection(true,
                                                  formatDateLabel(items[i].takenDate)))
                sections.add(NorravioMediaSection(items[i]))
            }
        }

        return sections
    }

    private fun isSameDay(d1: Long, d2: Long): Boolean {

        // A date of 0 never matches, so an item after one with takenDate 0 always starts a new
        // header.
        if (d2 == 0L) {
            return false
        }

        // Two times are on the same day when DateUtils gives them the same day start.
        return DateUtils.getDayStart(d1) == DateUtils.getDayStart(d2)
    }

    private fun formatDateLabel(date: Long): String {

        val res = NorravioAppContext.appContext.resources

        // Checks run from oldest to newest: anything before the week start gets a formatted date.
        // Anything at or after today's start is "today", including future times. Anything at or
        // after yesterday's start is "yesterday". Remaining dates earlier this week get their
        // weekday name.
        if (DateUtils.getWeekStart() > date) {
            // The pattern comes from string resources. A separate pattern is used for dates in the
            // current year.
            val resId = if (isSameYear(date)) {
                R.string.simple_title_format
            } else {
                R.string.common_document_list_group_title_format
            }
            return SimpleDateFormat(res.getString(resId), Locale.getDefault())
                    .format(date)
        } else if (DateUtils.getTodayStart() <= date) {
            return res.getString(R.string.today)
        } else if (DateUtils.getYesterdayStart() <= date) {
            return res.getString(R.string.yesterday)
        } else {
            return with(Calendar.getInstance()) {
                timeInMillis = date
                // This return exits formatDateLabel directly from inside the with block.
                return getDisplayName(Calendar.DAY_OF_WEEK,
                                      Calendar.LONG,
                                      Locale.getDefault())
            }
        }
    }

    /**
     * Compares the calendar year of date with the current year, both in the default time zone.
     */
    private fun isSameYear(date: Long): Boolean {
        val c = Calendar.getInstance()
        val currentYear = c.get(Calendar.YEAR)
        c.timeInMillis = date
        return currentYear == c.get(Calendar.YEAR)
    }
}
