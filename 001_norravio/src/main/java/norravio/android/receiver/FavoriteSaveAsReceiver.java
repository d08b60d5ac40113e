/*
 * Reports the stages of a save-as run to a FavoriteSaveAsListener through local broadcasts. The
 * saving and no-images actions carry a folder name, while completion and failed-delete carry a
 * destination path. Each factory puts one string extra, and handleIntent reads it back under the
 * same key before calling the listener.
 */
package norravio.android.receiver;

import android.content.Intent;

public class FavoriteSaveAsReceiver extends NorravioReceiver<FavoriteSaveAsListener> {
    private static final String ACTION_NO_IMAGES_IN_FAVORITE = "norravio.android.receiver.action.NO_IMAGES_IN_FAVORITE";
    private static final String ACTION_SAVE_AS_COMPLETED = "norravio.android.receiver.action.SAVE_AS_COMPLETED";
    private static final String ACTION_FAILED_TO_DELETE = "norravio.androidreceiver.action.FAILED_TO_DELETE";
    private static final String ACTION_SAVING = "norravio.android.receiver.action.SAVING";

    /**
     * EXTRA_DEST_PATH is shared by the completed and failed-to-delete actions, and the listener
     * receives this path as its filename argument. EXTRA_FOLDER_NAME is shared by the no-images
     * and saving actions.
     */
    private static final String EXTRA_DEST_PATH = "norravio.android.receiver.extra.DEST_PATH";
    private static final String EXTRA_FOLDER_NAME = "norravio.android.receiver.extra.FOLDER_NAME";

    public static Intent newNoImagesInFavoriteIntent(String mFolder) {
        Intent intent = new Intent(ACTION_NO_IMAGES_IN_FAVORITE);
        intent.putExtra(EXTRA_FOLDER_NAME, mFolder);
        return intent;
    }

    public static Intent newSaveAsCompletedIntent(String dest) {
        Intent intent = new Intent(ACTION_SAVE_AS_COMPLETED);
        intent.putExtra(EXTRA_DEST_PATH, dest);
        return intent;
    }

    public static Intent newFailedToDeleteIntent(String dest) {
        Intent intent = new Intent(ACTION_FAILED_TO_DELETE);
        intent.putExtra(EXTRA_DEST_PATH, dest);
        return intent;
    }

    public static Intent newSavingIntent(String folderName) {
        Intent intent = new Intent(ACTION_SAVING);
        intent.putExtra(EXTRA_FOLDER_NAME, folderName);
        return intent;
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        // A null intent counts as handled, so onReceive returns before its own switch calls
        // getAction on it, and nothing reaches the listener.
        if (intent == null) return true;
        switch (intent.getAction()) {
            case ACTION_NO_IMAGES_IN_FAVORITE:
                getListener().onNoImagesInFavorite(intent.getStringExtra(EXTRA_FOLDER_NAME));
                return true;
            case ACTION_SAVE_AS_COMPLETED:
                getListener().onSaveAsCompleted(intent.getStringExtra(EXTRA_DEST_PATH));
                return true;
            case ACTION_FAILED_TO_DELETE:
                getListener().onFailedToDelete(intent.getStringExtra(EXTRA_DEST_PATH));
                return true;
            case ACTION_SAVING:
                getListener().onSaving(intent.getStringExtra(EXTRA_FOLDER_NAME));
                return true;
            // Other actions, including base ones such as ACTION_REQUEST_FAILED, go on to
            // NorravioReceiver.onReceive.
            default:
                return false;
        }
    }

    /**
     * unregister uses this to find the instance it removes.
     */
    @Override
    protected NorravioReceiver getReceiver() {
        return this;
    }
}
