/*
 * Keeps directories ahead of files and, for any other pair, negates NameComparator's result to
 * reverse the inherited order.
 */
package norravio.android.common.sort;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class ReverseNameComparator extends NameComparator {

    @Override
    public int compare(NorravioObject s1, NorravioObject s2) {
        if (s1 instanceof NorravioFile && s2 instanceof NorravioDirectory) {
            return 1;
        } else if (s1 instanceof NorravioDirectory
                && s2 instanceof NorravioFile) {
            return -1;
        } else {
            return -super.compare(s1, s2);
        }
    }

}
