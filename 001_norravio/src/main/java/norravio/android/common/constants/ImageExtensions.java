/*
 * Holds image file-extension constants, lowercase and without a leading dot, along with a DCIM
 * folder name and NAME_SUFFIX.
 */
package norravio.android.common.constants;

public class ImageExtensions {

    public static final String PNG =  "png";
    public static final String JPG =  "jpg";
    public static final String GIF =  "gif";
    public static final String BMP =  "bmp";
    public static final String JPEG = "jpeg";

    /** The app's folder under DCIM for its camera images. */
    public static final String DCIM_DIR_NAME = "Norravio";

    /**
     * The method call makes this not a compile-time constant, so it is computed when the class
     * initializes rather than inlined into callers.
     */
    public static final String NAME_SUFFIX =  "".toUpperCase() + "utstore";
}
