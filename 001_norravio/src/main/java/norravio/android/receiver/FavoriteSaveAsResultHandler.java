/*
 * Turns each save-as result into a toast built from a string resource, with the name or path as
 * its format argument. Errors and plain messages use the base handler's toasts.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

public class FavoriteSaveAsResultHandler extends AbstractReceiverHandler
        implements FavoriteSaveAsCallback {
    /**
     * Any Context is enough, since only getString and toasts are used.
     */
    public FavoriteSaveAsResultHandler(Context context) {
        super(context);
    }

    @Override
    public void onNoImageFile(String name) {
        ToastUtils.showMessage(context, context.getString(R.string.favorite_there_is_no_image_file, name));
    }

    @Override
    public void onSavedToDirectory(String path) {
        ToastUtils.showMessage(context, context.getString(R.string.favorite_saved_to_dest_directory, path));
    }

    @Override
    public void onDeleteFailed(String name) {
        ToastUtils.showMessage(context, context.getString(R.string.favorite_failed_to_delete_dest_directory, name));
    }

    @Override
    public void onSaving(String name) {
        ToastUtils.showMessage(context, context.getString(R.string.favorite_saving, name));
    }
}
