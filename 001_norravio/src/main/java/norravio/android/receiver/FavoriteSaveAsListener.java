/*
 * Callbacks that FavoriteSaveAsReceiver delivers, each carrying one string: a folder name or a
 * destination path.
 */
package norravio.android.receiver;

public interface FavoriteSaveAsListener extends StatusCallback {
    void onSaveAsCompleted(String filename);

    void onNoImagesInFavorite(String folderName);

    void onSaving(String folderName);

    void onFailedToDelete(String filename);
}
