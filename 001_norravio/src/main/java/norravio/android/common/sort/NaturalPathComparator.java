/*
 * Puts directories before files. Two objects of the same kind are compared in natural order on
 * their paths after PhotoBucketUtils strips them.
 */
package norravio.android.common.sort;

import java.util.Comparator;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.PhotoBucketUtils;

class NaturalPathComparator implements Comparator<NorravioObject> {
    /**
     * A single NaturalOrderComparator is kept per instance and reused on every call.
     */
    private NaturalOrderComparator naturalComparator = new NaturalOrderComparator();

    NaturalPathComparator() {}

    @Override
    public int compare(NorravioObject f1, NorravioObject f2) {
        if (f1 instanceof NorravioFile && f2 instanceof NorravioDirectory) {
            return 1;
        } else if (f1 instanceof NorravioDirectory && f2 instanceof NorravioFile) {
            return -1;
        } else {
            // Both objects of the same kind, or any pair outside the file-directory mix, reach
            // this branch.
            String path1 = PhotoBucketUtils.getStrippedPath(f1);
            String path2 = PhotoBucketUtils.getStrippedPath(f2);
            return naturalComparator.compare(path1, path2);
        }
    }
}
