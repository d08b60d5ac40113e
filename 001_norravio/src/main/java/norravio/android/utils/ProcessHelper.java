/*
 * Two static helpers. One finds the current process's name by matching its pid against
 * ActivityManager's running app processes. The other maps a string to one of equal length by
 * XORing each character with one of two fixed keys.
 */
package norravio.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import norravio.android.common.Preconditions2;

public class ProcessHelper {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Preconditions2.unscramble(""));
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list gives null, and so does a list with no matching pid.
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static String decodeString(Object encoded)
    {
        char[] decoded = new char[((String)encoded).length()];
        // Walks from the last character backwards, alternating keys: the last uses 0x20 and the
        // one before uses 0x41. For length 3, indexes 2 and 0 use 0x20 and index 1 uses 0x41.
        for (int i = decoded.length - 1; i >= 0; ) {
            decoded[i] = (char) (' ' ^ ((String)encoded).charAt(i));
            i -= 1;
            if (i < 0) {break;}
            decoded[i] = (char) (0x41 ^ ((String)encoded).charAt(i));
            i -= 1;
        }
        return new String(decoded);
    }
}
