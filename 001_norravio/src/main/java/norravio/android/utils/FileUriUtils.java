package norravio.android.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files the app hands to other apps through uris.
 */
public final class FileUriUtils {

    private FileUriUtils() {
    }

    /** A new empty file in the app's pictures folder for the camera to write a photo into. */
    public static File createImageFile(Context context) throws IOException {
        return FileUtils2.createImageFile(context);
    }
}
