/*
 * Mirror of the ascending ordering: files come before directories, files with the latest modify
 * time come first, and directories follow reverse Chinese collation of their full paths.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

final class ModifyTimeDescComparator implements Comparator<NorravioObject> {

    @Override
    public int compare(NorravioObject s1, NorravioObject s2) {
        int result = 0;
        if (s1 instanceof NorravioFile
                && s2 instanceof NorravioFile) {
            // The operands are swapped to reverse the order; later branches overwrite this only
            // for mixed or directory pairs.
            result = s2.getModifyTime().compareTo(s1.getModifyTime());
        }

        if (s1 instanceof NorravioFile
                && s2 instanceof NorravioDirectory) {
            result = -1;
        } else if (s1 instanceof NorravioDirectory
                && s2 instanceof NorravioFile) {
            result = 1;
        } else if (s1 instanceof NorravioDirectory
                && s2 instanceof NorravioDirectory) {
            String n1 = s1.getPath().getNorravioPath();
            String n2 = s2.getPath().getNorravioPath();
            try {
                // The arguments n2, n1 reverse the order, and the case-insensitive fallback after
                // a collator failure keeps the same reversal.
                result = Collator.getInstance(Locale.CHINESE).compare(n2, n1);
            } catch (Exception e) {
                result = n2.compareToIgnoreCase(n1);
            }
        }
        return result;
    }
}
