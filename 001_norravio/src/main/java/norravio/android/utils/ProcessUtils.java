/*
 * Finds the current process's name and checks whether it is the main process, whose name equals
 * the package name. On Android P and later the name comes from Application.getProcessName. Earlier
 * versions scan ActivityManager's running processes for this pid. The class also has an XOR string
 * decoder.
 */
package norravio.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import norravio.android.v2.service.uploadfiles.UploadFileStatus;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(UploadFileStatus.unscramble(""));
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // Returns null when the process list is unavailable or the pid is not found; isMainProcess
        // then yields false, because equals(null) is false.
        if (list == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /** True in the app's own process (not in a process of its services or plug-ins). */
    public static boolean isMainProcess(Context context) {
        String name = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                ? android.app.Application.getProcessName() : getProcessName(context);
        return context.getPackageName().equals(name);
    }

    // XOR-decodes a string, alternating two keys from the last character backwards.
    public static String decodeString(Object source) {
        String text = (String) source;
        int length = text.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char current = text.charAt(i);
            int next = i - 1;
            chars[i] = (char) (current ^ 0x46);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0xe);
        }
        return new String(chars);
    }
}
