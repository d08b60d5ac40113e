/*
 * File filter that accepts a file only when it is a directory, so listing a folder with it returns
 * subfolders alone.
 */
package norravio.android.fragment;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    DirectoryFilter(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }

    final FileListFragment owner;
}
