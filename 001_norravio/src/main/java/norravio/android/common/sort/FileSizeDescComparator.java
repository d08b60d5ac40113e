/*
 * The mirror of the ascending size order. Files come before directories, larger files first, and
 * directory paths in reverse collator order.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class FileSizeDescComparator implements Comparator<NorravioObject> {

    @Override
    public int compare(NorravioObject a, NorravioObject b) {
        int result = 0;
        if (a instanceof NorravioFile && b instanceof NorravioFile) {
            // Subtracting a from b puts larger files first: a=30, b=10 gives -20, so the result is
            // -1 and a leads.
            long sizeDiff = ((NorravioFile) b).getSize() - ((NorravioFile) a).getSize();
            if (sizeDiff < 0) result = -1;
            else if (sizeDiff > 0) result = 1;
        }
        // Unlike the ascending variant, a file ranks before a directory here.
        if (a instanceof NorravioFile && b instanceof NorravioDirectory) return -1;
        else if (a instanceof NorravioDirectory && b instanceof NorravioFile) return 1;
        else if (a instanceof NorravioDirectory && b instanceof NorravioDirectory) {
            String nameA = a.getPath().getNorravioPath();
            String nameB = b.getPath().getNorravioPath();
            try {
                // The names are passed as (nameB, nameA), so the collator order is reversed. The
                // fallback below reverses its order the same way.
                return Collator.getInstance(Locale.CHINESE).compare(nameB, nameA);
            } catch (Exception e) {
                return nameB.compareToIgnoreCase(nameA);
            }
        } else {
            // Two files give their reversed size sign. Other unmatched pairs give 0.
            return result;
        }
    }
}
