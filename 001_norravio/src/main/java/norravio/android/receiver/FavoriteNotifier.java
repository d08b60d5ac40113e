/*
 * Reports the progress and outcome of saving favorites to a destination as toasts. Each callback
 * formats its own string resource with the destination and shows it through ToastUtils, using the
 * context held by DefaultReceiverCallbacks.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

public class FavoriteNotifier extends DefaultReceiverCallbacks implements FavoriteSaveAsListener {
    public FavoriteNotifier(Context context) {
        super(context);
    }

    /**
     * Called when there is no image file to save; the destination still fills the message.
     */
    @Override
    public void onNoImagesInFavorite(String dest) {
        ToastUtils.showToast(
                context,
                context.getString(
                        R.string.favorite_there_is_no_image_file,
                        dest));
    }

    @Override
    public void onSaveAsCompleted(String dest) {
        ToastUtils.showToast(
                context,
                context.getString(
                        R.string.favorite_saved_to_dest_directory,
                        dest));
    }

    /**
     * Reports that the destination directory could not be deleted and names it in the message.
     */
    @Override
    public void onFailedToDelete(String dest) {
        ToastUtils.showToast(
                context,
                context.getString(
                        R.string.favorite_failed_to_delete_dest_directory,
                        dest));
    }

    @Override
    public void onSaving(String dest) {
        ToastUtils.showToast(
                context,
                context.getString(
                        R.string.favorite_saving,
                        dest));
    }
}
