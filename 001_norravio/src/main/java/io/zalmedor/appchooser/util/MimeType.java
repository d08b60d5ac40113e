/*
 * Maps a file to a MIME type through the platform MimeTypeMap, using the extension of the file's
 * absolute path. When the extension is unknown, it falls back to ALL.
 */
package io.zalmedor.appchooser.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class MimeType {

    public static final String ALL = "*/*";
    public static final String TEXT_PLAIN = "text/plain";

    public static String getMimeType(File file) {
        FileUtils.checkFile(file);
        String type;
        String extension = getFileExtension(file.getAbsolutePath());
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = MimeType.ALL;
        }
        return type;
    }

    /**
     * Takes everything after the last dot and lowercases it, so "/sdcard/Doc.PDF" gives "pdf". A
     * path with no dot gives null.
     */
    public static String getFileExtension(String path) {
        int index = path.lastIndexOf(".");
        return index == -1 || index == path.length() ? null : path.substring(index + 1).toLowerCase(Locale.getDefault());
    }

}
