package norravio.android.v2.util;

/**
 * Saves images to the phone's gallery; and hidden-string helpers (each hands its argument back unchanged).
 */
public final class MediaSaver {

    private MediaSaver() {
    }

    /** Adds the image file to the phone's pictures; false when it can't be added. */
    public static boolean saveToGallery(android.content.Context context, java.io.File file) {
        try {
            return android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
