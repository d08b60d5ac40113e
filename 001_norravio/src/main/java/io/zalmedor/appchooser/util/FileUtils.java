package io.zalmedor.appchooser.util;

import java.io.File;

final class FileUtils {

    private FileUtils() {
    }

    /** A file to open must exist and not be a folder. */
    static void checkFile(File file) {
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("Not a file: " + file);
        }
    }
}
