package com.tencent.tbs.license.reader;

/** Parts of file paths. */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The name after the last '/', or the whole path; "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
