/*
 * Progress and outcome hooks for saving favorites to a directory, on top of the shared receiver
 * callbacks.
 */
package norravio.android.receiver;

public interface FavoriteSaveAsCallback extends ReceiverCallback {
    void onDeleteFailed(String oldName);

    void onNoImageFile(String destPath);

    void onSavedToDirectory(String destPath);

    void onSaving(String key);
}
