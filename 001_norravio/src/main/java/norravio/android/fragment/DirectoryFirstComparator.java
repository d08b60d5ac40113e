/*
 * Sorts files with directories before plain files, then by absolute path, ignoring case by
 * lowercasing in the default locale.
 */
package norravio.android.fragment;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

class DirectoryFirstComparator implements Comparator<File> {
    final LocalFileBrowser owner;


    DirectoryFirstComparator(LocalFileBrowser owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File o1, File o2) {
        boolean o1IsDirectory = o1.isDirectory();
        boolean o2IsDirectory = o2.isDirectory();

        if (o1IsDirectory && !o2IsDirectory) {
            return -1;
        }

        if (!o1IsDirectory && o2IsDirectory) {
            return 1;
        }

        // For two entries of the same kind, /a/B.txt and /a/a.txt compare as /a/b.txt and
        // /a/a.txt, so /a/a.txt sorts first.
        return o1.getAbsolutePath().toLowerCase(Locale.getDefault()).compareTo(
                o2.getAbsolutePath().toLowerCase(Locale.getDefault()));
    }
}
