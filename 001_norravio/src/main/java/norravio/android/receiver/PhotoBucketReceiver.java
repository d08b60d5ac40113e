/*
 * Receives the photo bucket sync broadcast and passes it to the FileListener's onSandboxNotFound.
 * It also claims ACTION_UNKNOWN_ERROR for onCancel before the base class sees it, so such a
 * message never reaches onResult here. Every other action goes to NorravioReceiver.
 */
package norravio.android.receiver;

import android.content.Intent;

public class PhotoBucketReceiver extends NorravioReceiver<FileListener> {
    private static final String ACTION_SYNC_PHOTO_BUCKET = "norravio.android.action.SYNC_PHOTO_BUCKET";

    public static Intent newSyncPhotoBucketIntent() {
        return new Intent(ACTION_SYNC_PHOTO_BUCKET);
    }

    public static Intent newUnknownErrorIntent() {
        return new Intent(ACTION_UNKNOWN_ERROR);
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case ACTION_SYNC_PHOTO_BUCKET:
                getListener().onSandboxNotFound();
                return true;
            case ACTION_UNKNOWN_ERROR:
                getListener().onCancel();
                return true;

        }
        return false;
    }

    @Override
    protected NorravioReceiver getReceiver() {
        return this;
    }

}
