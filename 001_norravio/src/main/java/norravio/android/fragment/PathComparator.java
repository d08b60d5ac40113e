/*
 * Sorts directories before other files, then by absolute path compared case-insensitively in the
 * default locale. For example, /b/Dir comes before /a/file.txt because it is a directory, and /a/X
 * sorts before /a/y.
 */
package norravio.android.fragment;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

class PathComparator implements Comparator<File> {
    PathComparator(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File o1, File o2) {
        boolean leftValue = o1.isDirectory();
        boolean rightValue = o2.isDirectory();
        if (leftValue && !rightValue) {
            return -1;
        } else if (!leftValue && rightValue) {
            return 1;
        } else {
            return o1.getAbsolutePath().toLowerCase(Locale.getDefault()).compareTo(o2.getAbsolutePath()
                    .toLowerCase(Locale.getDefault()));
        }
    }

    final FileListFragment owner;
}
