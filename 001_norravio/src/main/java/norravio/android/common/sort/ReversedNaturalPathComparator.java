/*
 * Keeps directories before files but reverses the natural path order within each kind.
 */
package norravio.android.common.sort;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class ReversedNaturalPathComparator extends NaturalPathComparator {
    ReversedNaturalPathComparator() {}

    @Override
    public int compare(NorravioObject f1, NorravioObject f2) {
        // The type checks are repeated so that negating super does not also flip the grouping,
        // which would put files first.
        if (f1 instanceof NorravioFile && f2 instanceof NorravioDirectory) {
            return 1;
        } else if (f1 instanceof NorravioDirectory && f2 instanceof NorravioFile) {
            return -1;
        } else {
            // Negating the parent's result reverses the natural path order.
            return -super.compare(f1, f2);
        }
    }
}
