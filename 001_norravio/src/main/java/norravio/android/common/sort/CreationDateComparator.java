/*
 * Orders NorravioFiles newest first by the date AlbumBackupUtils parses from each file, and places
 * files whose date is null last.
 */
package norravio.android.common.sort;

import java.util.Comparator;
import java.util.Date;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;

public class CreationDateComparator implements Comparator<NorravioFile> {

    @Override
    public int compare(NorravioFile file1, NorravioFile file2) {
        Preconditions2.checkNotNull(file1);
        Date date1 = AlbumBackupUtils.INSTANCE.parseFileDate(file1);
        Date date2 = AlbumBackupUtils.INSTANCE.parseFileDate(file2);
        // A null date counts as later than any real one: two undated files tie, and a dated file1
        // against an undated file2 gives -1.
        if ( date2 == null ){
            return date1 == null ? 0 : -1;
        }
        if ( date1 == null )
            return 1;
        // The swapped operands give descending order: an older date1 against a newer date2 returns
        // a positive value, so the newer file sorts first.
        return date2.compareTo(date1);
    }

    /**
     * XORs chars from the end backwards, alternating keys 117 and 91.
     */
    public static String decode(Object obj) {
        String s = (String) obj;
        int len = s.length();
        char chars[] = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            chars[i] = (char) (s.charAt(i) ^ 117);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 91);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
