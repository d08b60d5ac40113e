/*
 * Orders directories before files. Directories are ranked by path through a Chinese-locale
 * Collator, and files by ascending size. The size result is computed first but only returned when
 * both objects are files.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class FileSizeAscComparator implements Comparator<NorravioObject> {

    @Override
    public int compare(NorravioObject a, NorravioObject b) {
        int result = 0;
        if (a instanceof NorravioFile && b instanceof NorravioFile) {
            // The long difference is reduced to its sign instead of being cast to int, so gaps
            // beyond int range keep the right sign. For sizes 10 and 30 the difference is -20,
            // which gives -1.
            long sizeDiff = ((NorravioFile) a).getSize() - ((NorravioFile) b).getSize();
            if (sizeDiff < 0) result = -1;
            else if (sizeDiff > 0) result = 1;
        }
        // Mixed pairs return here before result is used, with each file placed after each
        // directory.
        if (a instanceof NorravioFile && b instanceof NorravioDirectory) return 1;
        else
            if (a instanceof NorravioDirectory && b instanceof NorravioFile) return -1;
            else if (a instanceof NorravioDirectory && b instanceof NorravioDirectory) {
                String nameA = a.getPath().getNorravioPath();
                String nameB = b.getPath().getNorravioPath();
                try {
                    // A new Collator is fetched on every call. If collation throws, the paths fall
                    // back to case-insensitive order.
                    return Collator.getInstance(Locale.CHINESE).compare(nameA, nameB);
                } catch (Exception e) {
                    return nameA.compareToIgnoreCase(nameB);
                }
            } else {
                // Two files give their size sign. A pair that is neither both files nor a
                // file-directory mix gives 0.
                return result;
            }
    }
}
