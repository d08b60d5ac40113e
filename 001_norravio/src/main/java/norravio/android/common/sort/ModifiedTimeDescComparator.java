/*
 * Puts files before directories. Files are ranked newest first by modification time, and directory
 * paths in reverse collator order.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class ModifiedTimeDescComparator implements Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject a, NorravioObject b) {
        int result = 0;
        if (a instanceof NorravioFile && b instanceof NorravioFile) {
            // Comparing b to a sorts the more recently modified file first.
            result = b.getModifyTime().compareTo(a.getModifyTime());
        }
        // Files lead directories, the reverse of the ascending modified-time order.
        if (a instanceof NorravioFile && b instanceof NorravioDirectory) return -1;
        else
            if (a instanceof NorravioDirectory && b instanceof NorravioFile) return 1;
            else if (a instanceof NorravioDirectory && b instanceof NorravioDirectory) {
                String nameA = a.getPath().getNorravioPath();
                String nameB = b.getPath().getNorravioPath();
                try {
                    // The arguments are swapped so that directory names run in descending order.
                    // The fallback keeps that reversal.
                    return Collator.getInstance(Locale.CHINESE).compare(nameB, nameA);
                } catch (Exception e) {
                    return nameB.compareToIgnoreCase(nameA);
                }
            } else {
                return result;
            }
    }
}
