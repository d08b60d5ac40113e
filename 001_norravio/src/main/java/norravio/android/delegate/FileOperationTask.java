/*
 * Loads one directory listing off the main thread and delivers the outcome to its owning
 * DirectoryLoader. doInBackground calls FileListDelegate.loadDirectory with the stored path and
 * refresh flag. onPostExecute acts on the result's status code: it updates the listeners, shows an
 * info board, a toast or an account message, or reports the directory unavailable. Whatever
 * happens, the finally block clears the owner's currentTask.
 */
package norravio.android.delegate;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.ResourceFetcher;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.data.remote.api.CreateSandboxInfo;

class FileOperationTask extends ResourceFetcher<Void, Void, LoadResult>{

    final DirectoryLoader owner;

    private final NorravioPath path;
    private final boolean forceRefresh;

    public FileOperationTask(DirectoryLoader o,
                             NorravioPath path,
                             boolean forceRefresh) {
        owner = o;
        // A null path fails here, at construction, rather than during the background load.
        Preconditions2.checkNotNull(path, Contacts.decode(""));
        this.path = path;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        return  FileListDelegate.loadDirectory(path, forceRefresh);
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        try {
            // Skips all UI updates when the activity is finishing or destroyed; currentTask is
            // still cleared by the finally block.
            if (owner.activity.isFinishingOrDestroyed()) {
                return;
            }
            // Status 1 delivers the objects and then the status, and status 2 only refreshes the
            // status. Any code outside 1 to 6 throws FatalException with the status appended.
            switch (result.status) {
                case 1:
                    owner.notifyListener(result.objects);
                    owner.notifyStatus();
                    break;
                case 2:
                    owner.notifyStatus();
                    break;
                case 3:    // NetworkError
                    owner.presenter.showInfoBoard(DirectoryPresenter.InfoBoardOption.NETWORK_ERROR);
                    break;
                case 4:    // AccountOverdue
                    AccountHelper.showAccountOverdue(
                            owner.activity);
                    break;
                case 5:  owner.activity.onDirectoryUnavailable();
                    break;
                case 6:
                    ToastUtils.showToastRes(owner.activity,
                            R.string.no_permission_to_finish_the_operation);
                    break;
                default: throw new FatalException(
                        CreateSandboxInfo.xorDecode("") + result.status);
            }
        } finally {
            owner.currentTask = null;
        }
    }
}
