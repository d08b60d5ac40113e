/*
 * Reports the state of external storage and lists writable storage volume paths. The volume list
 * calls StorageManager.getVolumePaths through reflection, keeps only the paths the app can write
 * to, and falls back to the single external storage directory when nothing usable comes back.
 */
package norravio.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import norravio.android.common.Preconditions;

public class StorageUtils {
    private static final String TAG = StorageUtils.class.getSimpleName();

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage that the app may use. */
    public static long getAllocatableStorageBytes() {
        // getUsableSpace returns 0 when the directory cannot be reached, so 0 also covers
        // unmounted storage.
        return android.os.Environment.getExternalStorageDirectory().getUsableSpace();
    }

    @TargetApi(14)
    public static String[] getVolumePaths(Context context) {
        Preconditions.checkNotNull(context);
        List<String> result = new ArrayList<String>();
        if (VersionUtils.isICS()) {
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths is not part of the public StorageManager API, so it is looked up
                // by name at run time.
                Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
                for (String path : paths) {
                    File p = new File(path);
                    // Unwritable volumes, such as read-only mounts, are dropped here.
                    if (p.canWrite()) {
                        result.add(path);
                    }
                }
            } catch (NoSuchMethodException e) {
                // Each reflective failure is only logged. The list then stays empty and the
                // fallback below supplies a path.
                LogUtils.d(TAG, "no such method", e);
            } catch (IllegalAccessException e) {
                LogUtils.d(TAG, "illegal access", e);
            } catch (IllegalArgumentException e) {
                LogUtils.d(TAG, "illegal argument", e);
            } catch (InvocationTargetException e) {
                LogUtils.d(TAG, "invocation target", e);
            }
        }
        // Android 4.0 以下版本或没有可写卷时，使用外部存储目录
        if (result.isEmpty()) {
            result.add(DirectoryUtils.EXTERNAL_STORAGE_DIR.getAbsolutePath());
        }
        // The list is never empty at this point, so the array always holds at least one path.
        String[] paths = new String[result.size()];
        return result.toArray(paths);
    }
}
