package norravio.android;

import norravio.android.common.BaseActivityTask;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.SortOption;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UrlDialogManager;
import norravio.android.v2.data.remote.api.PathInternal;

/**
 * Creates a folder in the background and then acts on the numeric status returned in the result's
 * sortMode field. Code 1 navigates to the new path. Codes 2 to 6 show a network, auth, sandbox,
 * missing-directory or write-permission error. Any other code throws. The path passed to execute
 * is the one created, while the path held in the field is used for navigation and for the error
 * text.
 */
class ExplorerPathTask extends BaseActivityTask<NorravioPath, Void, SortOption, NorravioExplorer> {

    private final NorravioPath path;

    public ExplorerPathTask(NorravioExplorer explorer, NorravioPath path) {
        // The second argument is passed to the base task as given. It is the same id as the dialog
        // dismissed in onPostExecute.
        super(explorer, 1);
        this.path = path;
    }

    @Override
    protected SortOption doInBackground(NorravioPath... params) {
        return FileListDelegate.createFolder(params[0]);
    }

    @Override
    protected void onPostExecute(SortOption result) {
        // Returns early if the activity is already finished, so no dialog or UI call reaches a
        // dead activity.
        if (activity.isActivityFinished()) {
            Logger.verbose(NorravioExplorer.TAG, PathInternal.xorDecode(""));
            return;
        }
        try {
            activity.dismissDialog(1);
            // Example: a result with sortMode 1 navigates to path, while 6 formats the sandbox
            // name into the write-permission message.
            switch (result.sortMode) {
                case 1:
                    activity.fileBrowser.navigateTo(path, false, false);
                    return;
                case 2:
                    ToastUtils.showNoNetwork(activity);
                    return;
                case 3:
                    AccountHelper.handleAuthFailed(activity);
                    return;
                case 4:
                    activity.showSandboxDeniedDialog(1);
                    return;
                case 5:
                    activity.onDirectoryNotFound();
                    return;
                case 6:
                    ToastUtils.showError(activity, String.format(activity.getString(R.string.create_folder_failed_no_right_to_write_in_sync_folder), path.getSandbox().getName()));
                    return;
                default:
                    // The unknown code is appended to the message so that the failing value is
                    // visible.
                    throw new FatalException(UrlDialogManager.decode("")
                            + result.sortMode);
            }
        } finally {
            // Runs on every outcome after the finished check, including the throw, so the explorer
            // can start another create-folder task.
            activity.createFolderTask = null;
        }
    }
}
