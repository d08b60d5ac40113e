/*
 * Reads two device facts. One sums the screen's pixel height and width and caches the sum in the
 * shared preferences under "sfp", so the display is queried only until a value has been stored.
 * The other scans /proc/cpuinfo for a serial line and falls back to a string of sixteen zeros.
 */
package com.tencent.tbs.license.reader;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public final class DeviceInfo {

	/**
	 * -1 means nothing is cached yet. Example: a 1080x1920 display gives 3000, which is stored and
	 * returned on later calls. Any Throwable returns 0 without storing anything, so the next call
	 * tries again.
	 */
	public static int getScreenPixelSum (Context context, PrefsHolder prefs) {
		int superLarge = prefs.preferences.getInt("sfp", -1);
		if (superLarge != -1) {
			return superLarge;
		}
		
		try {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)
					context.getSystemService(Context.WINDOW_SERVICE);
		    // API 17 and later give the real full size. Older levels use getMetrics, which can
		    // leave out system decoration areas.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    	wm.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
		    } else {
		    	wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
		    }
			int sr = localDisplayMetrics.heightPixels + 
					localDisplayMetrics.widthPixels;
			prefs.editor.putInt("sfp", sr);
		    prefs.editor.commit();
			return sr;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 0;
	}
	
	public static String getCpuSerial () {
        String str = "";
        String sn = "0000000000000000";
        LineNumberReader input = null;
        Process rt = null;

        // 读取CPU信息
        try {
        	 // linux命令
        	rt = Runtime.getRuntime().exec("cat /proc/cpuinfo");
        	InputStreamReader isr = new InputStreamReader(rt.getInputStream());
        	input = new LineNumberReader(isr);
            // At most 99 lines are read. A line such as "Serial : 12ab" yields "12ab". Without a
            // colon, indexOf gives -1, so the whole line is kept, trimmed. End of output or an
            // IOException leaves the zero default.
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        sn = str.substring(str.indexOf(":") + 1,
                                str.length());
						sn = sn.trim();
                        break;
                    }
                } else {
                	sn = "0000000000000000";
                	break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rt != null) {
                rt.destroy();
            }
        }
        return sn;
    }
}
