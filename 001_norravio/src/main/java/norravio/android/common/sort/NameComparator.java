/*
 * Sorts listing entries so that directories come before files, and otherwise by object name
 * through a Collator for the default locale. Two directories, two files, or any other pair of
 * types fall through to the name comparison.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

/**
 * Folders before files, then by name in the order of the user's language.
 */
class NameComparator implements Comparator<NorravioObject> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(NorravioObject s1, NorravioObject s2) {
        if (s1 instanceof NorravioDirectory && s2 instanceof NorravioFile) {
            return -1;
        }
        if (s1 instanceof NorravioFile && s2 instanceof NorravioDirectory) {
            return 1;
        }
        return collator.compare(s1.getPath().getObjectName(), s2.getPath().getObjectName());
    }
}
