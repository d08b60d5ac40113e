/*
 * Shows bookmark results in a FragmentActivity: a confirm dialog after a bookmark is created, and
 * short toasts for invalid bookmarks, a missing parent or bookmark folder, and connection errors.
 * BookmarkListener results from the receiver are forwarded to the matching BookmarkCallback
 * methods. onSandboxFound, onObjectFound and onPathResolved therefore end in the three selection
 * hooks. Those hooks are empty here, so those results have no effect unless a subclass overrides
 * them.
 */
package norravio.android.receiver;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.utils.ToastUtils;

public class BookmarkResultHandler extends AbstractReceiverHandler implements BookmarkCallback, BookmarkListener {
    /**
     * Same object as the inherited context, kept with its FragmentActivity type for the support
     * FragmentManager used by the dialog.
     */
    FragmentActivity activity;

    protected BookmarkResultHandler(FragmentActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onBookmarkCreated(String name) {
        // The bookmark name fills the success message's format argument. The dialog is shown under
        // a fixed fragment tag, and its result goes to HomeTabOpener, which opens NorravioHome.
        ConfirmDialogFragment
                .newInstance(
                        activity.getString(R.string.all_prompt),
                        activity.getString(R.string.bookmark_created_successfully, name),
                        activity.getString(R.string.bookmark_check_bookmark_list),
                        activity.getString(R.string.confirm),
                        1,
                        null)
                .setCallback(new HomeTabOpener(activity))
                .show(activity.getSupportFragmentManager(),
                        "fragment_tag_add_bookmark");
    }

    @Override
    public void onInvalidBookmark() {
        ToastCompact.makeText(activity,
                R.string.invalid_bookmark,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidBookmarkRetry() {
        // Shows the same toast as onInvalidBookmark, so the user cannot tell the retry case apart.
        ToastCompact.makeText(activity,
                R.string.invalid_bookmark,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionError() {
        // Replaces the base class's generic connection toast, which also changes what the
        // inherited onFinish shows.
        ToastUtils.showConnectionError(activity);
    }

    // if parent bookmark folder is not existing.
    @Override
    public void onParentFolderMissing() {
        ToastCompact.makeText(activity,
                R.string.parent_folder_not_exists,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBookmarkFolderNotFound(NorravioPath path) {
        // The path is not used, so every missing folder gives the same toast text.
        ToastCompact.makeText(activity,
                R.string.bookmark_folder_not_found,
                Toast.LENGTH_SHORT).show();
    }

    // BookmarkReceiver's results, handed to the callbacks of this handler.
    @Override
    public void onSandboxFound(NSSandbox sandbox) {
        onSandboxSelected(sandbox);
    }

    @Override
    public void onObjectFound(NorravioObject object) {
        onObjectSelected(object);
    }

    @Override
    public void onPathResolved(NorravioPath path) {
        onBookmarkFolderSelected(path);
    }

    @Override
    public void onFolderNotFound(NorravioPath path) {
        onBookmarkFolderNotFound(path);
    }

    @Override
    public void onBookmarkFolderSelected(NorravioPath parentPath) {

    }

    @Override
    public void onSandboxSelected(NSSandbox sandbox) {

    }

    @Override
    public void onObjectSelected(NorravioObject object) {

    }
}
