/*
 * Sorts media by Norravio name in descending order, since the arguments are compared swapped.
 */
package norravio.android.v2.ui.albumbackup

import norravio.android.v2.data.NorravioMedia

class NorravioMediaNameComparator<T> : Comparator<NorravioMedia> {

    override fun compare(o1: NorravioMedia, o2: NorravioMedia): Int {
        return compareValues(o2.norravioName, o1.norravioName)
    }
}
