package norravio.android.v2.util;

import android.app.Application;

import norravio.android.utils.StorageUtils2;
import norravio.android.utils.StorageUtils;

/**
 * The first step of the app's start in its main process: the app's folders on external storage.
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void init(Application application) {
        if (StorageUtils.isExternalStorageMounted()) {
            StorageUtils2.ensureDirectories();
        }
    }
}
