/*
 * Orders files by absolute path, compared without regard to case in the default locale, e.g.
 * "/a/B.txt" before "/a/c.txt" because "b" sorts before "c".
 */
package norravio.android.fragment;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

class FileNameComparator implements Comparator<File> {
  FileNameComparator(FileListFragment fragment) {
    this.fragment = fragment;
  }

  public int compare(File file1, File file2) {
    return file1.getAbsolutePath().toLowerCase(Locale.getDefault())
        .compareTo(file2.getAbsolutePath().toLowerCase(Locale.getDefault()));
  }

  final FileListFragment fragment;
}
