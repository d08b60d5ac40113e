/*
 * Puts directories before files. Directories are ranked by collator order on their paths, and
 * files by modification time, oldest first.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class ModifiedTimeAscComparator implements Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject a, NorravioObject b) {
        int result = 0;
        if (a instanceof NorravioFile && b instanceof NorravioFile) {
            // Computed for file pairs only. Mixed or directory pairs return below without using
            // this value.
            result = a.getModifyTime().compareTo(b.getModifyTime());
        }
        // A file paired with a directory sorts after it.
        if (a instanceof NorravioFile && b instanceof NorravioDirectory) return 1;
        else
            if (a instanceof NorravioDirectory && b instanceof NorravioFile) return -1;
            else if (a instanceof NorravioDirectory && b instanceof NorravioDirectory) {
                String nameA = a.getPath().getNorravioPath();
                String nameB = b.getPath().getNorravioPath();
                try {
                    // If the Chinese-locale Collator throws, ordering falls back to
                    // case-insensitive comparison.
                    return Collator.getInstance(Locale.CHINESE).compare(nameA, nameB);
                } catch (Exception e) {
                    return nameA.compareToIgnoreCase(nameB);
                }
            } else {
                // Only two files reach a nonzero value here. Other unmatched pairs give 0.
                return result;
            }
    }
}
