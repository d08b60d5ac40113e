/*
 * Sorts files by absolute path, ignoring case by lowercasing in the default locale, without
 * grouping directories first; for example, /x/B sorts after /x/a.
 */
package norravio.android.fragment;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

class PathNameComparator implements Comparator<File> {
    final LocalFileBrowser owner;


    PathNameComparator(LocalFileBrowser owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File o1, File o2) {
        return o1.getAbsolutePath().toLowerCase(Locale.getDefault()).compareTo(
                o2.getAbsolutePath().toLowerCase(Locale.getDefault()));
    }
}
