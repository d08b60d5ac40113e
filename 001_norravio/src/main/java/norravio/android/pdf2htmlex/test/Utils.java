/*
 * Reads the display width and height in pixels from the context's resource display metrics. The
 * web view uses them to size itself and to scale page heights.
 */
package norravio.android.pdf2htmlex.test;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    public static int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
