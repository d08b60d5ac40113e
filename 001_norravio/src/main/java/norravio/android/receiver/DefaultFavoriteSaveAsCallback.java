/*
 * Reports the outcome of saving a bookmark as one toast per event, and inherits the common error
 * handlers. Each event formats the given path into its own string resource through
 * Context.getString before showing it. No state is kept beyond the Context, so events may arrive
 * in any order.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.UiUtils;

public class DefaultFavoriteSaveAsCallback extends AbstractNorravioCallback implements BookmarkMessageListener {
    public DefaultFavoriteSaveAsCallback(Context ctx) {
        super(ctx);
    }

    @Override
    public void onProgress(String path) {
        UiUtils.showTextToast(context,
                context.getString(R.string.favorite_there_is_no_image_file, path));
    }

    @Override
    public void onFailed(String path) {
        UiUtils.showTextToast(context,
                context.getString(R.string.favorite_saved_to_dest_directory, path));
    }

    @Override
    public void onWarning(String destPath) {
        UiUtils.showTextToast(context,
                context.getString(R.string.favorite_failed_to_delete_dest_directory, destPath));
    }

    @Override
    public void onSaved(String path) {
        UiUtils.showTextToast(context, context.getString(R.string.favorite_saving, path));
    }
}
