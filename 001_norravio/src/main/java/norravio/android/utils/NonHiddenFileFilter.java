/*
 * Accepts only regular files whose names do not begin with a dot; directories are rejected
 * whatever their name.
 */
package norravio.android.utils;

import java.io.File;
import java.io.FileFilter;

class NonHiddenFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        String fileName = pathname.getName();
        return pathname.isFile() && !fileName.startsWith(".");
    }
}
