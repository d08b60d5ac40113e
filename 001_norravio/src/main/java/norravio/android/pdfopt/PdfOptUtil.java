/*
 * Declares a Java binding to a native library that is loaded once, when the class is first
 * initialized. Every method is native, so the work of each call, and any state kept between calls,
 * lives in the native code.
 */
package norravio.android.pdfopt;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PdfOptUtil {
    /**
     * Not read or written by any Java code in this class.
     */
    private long handle;

    static {
        System.loadLibrary("nutstorepdfopt");
    }

    public native void create(int baseWidth, int fontSize, int min);
    public native void load(Bitmap inputBmp);
    public native Rect getPageBounds(Bitmap inputBmp);
    public native Bitmap renderPage(int margin);
    public native Bitmap showmarked(Bitmap pdfBmp);
    public native void close();
    public native void setLeftToRight(boolean l2r);
    public native boolean getLeftToRight();
    public native void setVerbose(boolean verbose);
    public native boolean getVerbose();
    public native void setFontSize(float size);
    public native float getFontSize();
    public native Region[] getPageRegionInfo(Bitmap inputBmp);

}
