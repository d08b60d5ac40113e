/*
 * Sorts files newest first by a date that AlbumBackupUtils parses from each file, and puts files
 * with no parsed date after dated ones. It also carries the same backward, two-key XOR string
 * helper used by other comparators in this package.
 */
package norravio.android.common.sort;

import java.util.Comparator;
import java.util.Date;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;

public class FileDateComparator implements Comparator<NorravioFile> {

    @Override
    public int compare(NorravioFile norravioFileLeft, NorravioFile norravioFileRight) {
        Preconditions2.checkNotNull(norravioFileLeft);

        Date leftDate = AlbumBackupUtils.INSTANCE.parseFileDate(norravioFileLeft);
        Date rightDate = AlbumBackupUtils.INSTANCE.parseFileDate(norravioFileRight);

        // An undated right side sends a dated left first; two undated files compare equal.
        if (rightDate == null) {
            return leftDate == null ? 0 : -1;
        }
        if (leftDate == null) {
            return 1;
        }
        // Comparing right to left reverses natural date order: when the right date is later the
        // result is positive, so the newer right file goes first.
        return rightDate.compareTo(leftDate);
    }

    /**
     * The last character is XOR-ed with 78 and the one before it with 82, alternating backward.
     * For a two-character input, index 1 uses 78 and index 0 uses 82.
     */
    public static String decode(Object object) {
        String s = (String) object;
        int length = s.length();
        char[] cArr = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int i2 = i - 1;
            cArr[i] = (char) (c ^ 78);
            if (i2 < 0) {
                break;
            }
            i -= 2;
            cArr[i2] = (char) (s.charAt(i2) ^ 82);
        }
        return new String(cArr);
    }
}
