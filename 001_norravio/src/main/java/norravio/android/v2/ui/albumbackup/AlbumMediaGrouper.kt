package norravio.android.v2.ui.albumbackup

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.utils.TagSeparators
import norravio.android.v2.data.NorravioMedia

object AlbumMediaGrouper {
    private fun formatGroupTitle(j: Long): String {
        if (TagSeparators.startOfYear() > j) {
            return SimpleDateFormat(NorravioAppContext.appContext.getString(if (isSameYear(j)) R.string.simple_title_format else R.string.common_document_list_group_title_format),
                    Locale.getDefault()).format(java.lang.Long.valueOf(j))
        } else if (TagSeparators.startOfToday() <= j) {
            return NorravioAppContext.appContext.getString(R.string.today)
        } else {
            if (TagSeparators.startOfYesterday() <= j) {
                return NorravioAppContext.appContext.getString(R.string.yesterday)
            }
            val instance = Calendar.getInstance()
            instance.setTimeInMillis(j)
            return instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        }
    }

    private fun isSameDay(j: Long, j2: Long): Boolean {
        return if (j2 == 0L) false else TagSeparators.startOfDay(j) == TagSeparators.startOfDay(j2)
    }

    private fun isSameYear(j: Long): Boolean {
        val instance = Calendar.getInstance()
        val i = instance.get(Calendar.YEAR)
        instance.setTimeInMillis(j)
        return i == instance.get(Calendar.YEAR)
    }

    fun groupByDate(list: MutableList<NorravioMedia>, z: Boolean = true): List<NorravioMediaSection> {
        if (z && list.size > 1) {
            list.sortWith(AlbumMediaTakenDateComparator())
        }
        val vector: MutableList<NorravioMediaSection> = ArrayList()
        var j = 0
        val size: Int = list.size
        while (j < size) {
            val previousTakenDate = if (j > 0) list.get(j - 1).getTakenDate() else 0L
            if (isSameDay(list.get(j).getTakenDate(), previousTakenDate)) {
                vector.add(NorravioMediaSection(list.get(j)))
            } else {
                vector.add(NorravioMediaSection(true, formatGroupTitle(list.get(j).getTakenDate())))
                vector.add(NorravioMediaSection(list.get(j)))
            }
            j++
        }
        return vector
    }
}
