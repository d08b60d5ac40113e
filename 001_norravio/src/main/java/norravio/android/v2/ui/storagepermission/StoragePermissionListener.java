/*
 * Host interface that receives the storage dialog's authorize and settings clicks.
 */
package norravio.android.v2.ui.storagepermission;

public interface StoragePermissionListener {
    void onAuthorizeClick();

    void onSettingsClick();
}
