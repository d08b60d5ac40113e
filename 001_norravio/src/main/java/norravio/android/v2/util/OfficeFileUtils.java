package norravio.android.v2.util;

import android.text.TextUtils;

/**
 * Which files the app's office editor opens.
 */
public final class OfficeFileUtils {

    private OfficeFileUtils() {
    }

    /** True for the extension of a file the office editor opens. */
    public static boolean isOfficeFile(String extension) {
        return !TextUtils.isEmpty(extension) && EditorTypes.isEditorExtension(extension);
    }
}
