package norravio.android.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storages a user can pick files from.
 */
public final class StoragePathUtils {

    private StoragePathUtils() {
    }

    /** The root paths of the mounted storages: the shared storage first, then removable ones (SD cards). */
    public static String[] getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = context.getSystemService(StorageManager.class);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                File directory = volume.getDirectory();
                if (directory != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    paths.add(directory.getAbsolutePath());
                }
            }
        }
        if (paths.isEmpty()) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths.toArray(new String[0]);
    }
}
