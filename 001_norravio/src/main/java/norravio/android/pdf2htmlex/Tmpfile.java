/*
 * Loads the native "tmpfile" library when the class is initialized. init passes the cache
 * directory's absolute path to native code, then creates the directory that native code reports.
 */
package norravio.android.pdf2htmlex;

import java.io.File;

public final class Tmpfile {
    public static File getTmpfileDir() {
        return new File(get_tmpfile_dir_path());
    }

    public static native boolean self_test();

    private static native void set_cache_dir(String cacheDirPath);
    private static native String get_tmpfile_dir_path();

    public static void init(File cacheDir) {
        set_cache_dir(cacheDir.getAbsolutePath());
        getTmpfileDir().mkdirs();
    }

    static {
        System.loadLibrary("tmpfile");
    }
}
