package norravio.android.v2.ui.albumgallery

import norravio.android.v2.data.NorravioMedia

// Orders media by taken date, newest first.
class TakenDateComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int =
        compareValues((second as NorravioMedia).takenDate, (first as NorravioMedia).takenDate)
}
