/*
 * Orders media by taken date, newest first.
 */
package norravio.android.albumbackup

import java.util.Comparator

import norravio.android.v2.data.NorravioMedia

class TakenDateDescComparator : Comparator<NorravioMedia> {
    override fun compare(m1: NorravioMedia, m2: NorravioMedia): Int {
        // Swapping the arguments reverses the order, so a date of 200 sorts before a date of 100.
        return compareValues(m2.takenDate, m1.takenDate)
    }
}
