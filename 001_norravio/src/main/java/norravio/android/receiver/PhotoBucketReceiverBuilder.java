/*
 * Registers a PhotoBucketReceiver locally for the photo-bucket sync action, once
 * withSyncPhotoBucket is called, besides the base error actions. Each build call registers a new
 * receiver.
 */
package norravio.android.receiver;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PhotoBucketReceiverBuilder extends ReceiverBuilder<PhotoBucketReceiver> {
    public PhotoBucketReceiverBuilder withSyncPhotoBucket() {
        filter.addAction("norravio.android.action.SYNC_PHOTO_BUCKET");
        return this;
    }

    @Override
    public PhotoBucketReceiver build(Context context) {
        PhotoBucketReceiver r = new PhotoBucketReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(r, filter);
        return r;
    }
}
