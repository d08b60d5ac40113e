package norravio.android.v2.ui.albumbackup

import java.util.Comparator

import norravio.android.v2.data.NorravioMedia

/**
 * Sort files by taken date in descending order
 */
class AlbumMediaTakenDateComparator : Comparator<NorravioMedia> {
    override fun compare(o1: NorravioMedia, o2: NorravioMedia): Int {
        return compareValues(o2.takenDate, o1.takenDate)
    }
}
