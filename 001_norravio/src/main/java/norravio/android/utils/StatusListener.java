package norravio.android.utils;

/**
 * Told how a storage permission request ended.
 */
public interface StatusListener {

    void onStoragePermissionGranted();

    void onFinish();
}
