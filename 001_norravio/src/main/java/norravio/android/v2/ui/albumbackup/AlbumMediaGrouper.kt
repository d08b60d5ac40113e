/*
 * Builds the section list for the backup grid from media. The media are sorted by taken date, and
 * each new calendar day starts with a header section followed by one section per item. A header
 * title is "today", "yesterday", a weekday name within the current week, or a formatted date for
 * anything before the week start. Dates from other years use a different format string than dates
 * in the current year.
 */
package norravio.android.v2.ui.albumbackup

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.utils.DateUtils
import norravio.android.utils.TagSeparators
import norravio.android.v2.data.NorravioMedia

object AlbumMediaGrouper {
    /**
     * Checks "before this week" first, then today, then yesterday. Whatever remains falls earlier
     * in the current week and is titled with its Calendar weekday name.
     */
    private fun formatGroupTitle(time: Long): String {
        if (DateUtils.getWeekStart() > time) {
            return SimpleDateFormat(NorravioAppContext.appContext.getString(if (isSameYear(time)) R.string.simple_title_format else R.string.common_document_list_group_title_format),
                    Locale.getDefault()).format(java.lang.Long.valueOf(time))
        } else if (TagSeparators.startOfToday() <= time) {
            return NorravioAppContext.appContext.getString(R.string.today)
        } else {
            if (TagSeparators.startOfYesterday() <= time) {
                return NorravioAppContext.appContext.getString(R.string.yesterday)
            }
            val instance = Calendar.getInstance()
            instance.setTimeInMillis(time)
            return instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        }
    }

    private fun isSameDay(time: Long, previousTime: Long): Boolean {
        // A previous time of 0 marks the first item, so the first item always starts a new group
        // with a header.
        return if (previousTime == 0L) false else TagSeparators.startOfDay(time) == TagSeparators.startOfDay(previousTime)
    }

    private fun isSameYear(time: Long): Boolean {
        val instance = Calendar.getInstance()
        val thisYear = instance.get(Calendar.YEAR)
        instance.setTimeInMillis(time)
        return thisYear == instance.get(Calendar.YEAR)
    }

    /**
     * With sortFirst set, the caller's list is sorted in place. Otherwise each day's items must
     * already sit together, or a day that reappears gets a second header. Input day 2 10:00, day 2
     * 15:00, day 1 09:00 gives header, item, item, header, item.
     */
    fun groupByDate(list: MutableList<NorravioMedia>, sortFirst: Boolean = true): List<NorravioMediaSection> {
        if (sortFirst && list.size > 1) {
            list.sortWith(AlbumMediaTakenDateComparator())
        }
        val vector: MutableList<NorravioMediaSection> = ArrayList()
        var i = 0
        val size: Int = list.size
        while (i < size) {
            val previousTakenDate = if (i > 0) list.get(i - 1).getTakenDate() else 0L
            if (isSameDay(list.get(i).getTakenDate(), previousTakenDate)) {
                vector.add(NorravioMediaSection(list.get(i)))
            } else {
                vector.add(NorravioMediaSection(true, formatGroupTitle(list.get(i).getTakenDate())))
                vector.add(NorravioMediaSection(list.get(i)))
            }
            i++
        }
        return vector
    }
}
