/*
 * Classifies a local file as image, audio or video from its name alone: the text after the last
 * dot is looked up in Android's MimeTypeMap, and the primary part of the MIME type is compared.
 */
package norravio.android.v2.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The media kind of a local file, from its extension's MIME type.
 */
public final class FileTypes {

    private FileTypes() {
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot yields null, so all three checks return false.
        if (dot < 0) {
            return null;
        }
        // Lower-cased with Locale.US, so "PHOTO.JPG" looks up "jpg" whatever the device locale.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    private static boolean hasPrimaryType(File file, String primary) {
        String mime = mimeType(file);
        // The appended slash matches only the primary type: "image/png" passes isImage, and a null
        // type fails.
        return mime != null && mime.startsWith(primary + "/");
    }

    public static boolean isImage(File file) {
        return hasPrimaryType(file, "image");
    }

    public static boolean isAudio(File file) {
        return hasPrimaryType(file, "audio");
    }

    public static boolean isVideo(File file) {
        return hasPrimaryType(file, "video");
    }
}
