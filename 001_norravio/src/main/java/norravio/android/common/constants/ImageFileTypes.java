/*
 * Holds lowercase image extension strings as public constants, plus one store name.
 */
package norravio.android.common.constants;

public class ImageFileTypes {
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    public static final String BMP = "bmp";
    public static final String JPG = "jpg";
    public static final String GIF = "gif";

    /**
     * The method call keeps this from being a compile-time constant, so it is evaluated at class
     * initialization.
     */
    public static final String STORE_NAME = "".toUpperCase() + "utstore";

}
