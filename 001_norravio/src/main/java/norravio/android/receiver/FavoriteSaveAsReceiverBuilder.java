/*
 * Registers a FavoriteSaveAsReceiver with LocalBroadcastManager for the save-as actions chosen
 * through the with... methods. The network, request-failure and unknown-error actions added by the
 * base constructor are included as well. Chain the with... calls before build, since build
 * registers the filter as it is then.
 */
package norravio.android.receiver;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FavoriteSaveAsReceiverBuilder extends ReceiverBuilder<FavoriteSaveAsReceiver> {
    @Override
    public FavoriteSaveAsReceiver build(Context context) {
        FavoriteSaveAsReceiver fsar = new FavoriteSaveAsReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(fsar, filter);
        return fsar;
    }

    public FavoriteSaveAsReceiverBuilder withNoImagesInFavorite() {
        filter.addAction("norravio.android.receiver.action.NO_IMAGES_IN_FAVORITE");
        return this;
    }

    public FavoriteSaveAsReceiverBuilder withSaveAsCompleted() {
        filter.addAction("norravio.android.receiver.action.SAVE_AS_COMPLETED");
        return this;
    }

    public FavoriteSaveAsReceiverBuilder withFailedToDelete() {
        // Actions are matched as exact strings, so senders must broadcast this one exactly, prefix
        // included.
        filter.addAction("norravio.androidreceiver.action.FAILED_TO_DELETE");
        return this;
    }

    public FavoriteSaveAsReceiverBuilder withSaving() {
        filter.addAction("norravio.android.receiver.action.SAVING");
        return this;
    }
}
