/*
 * Loads the directory listing for one path on a background thread through DirectoryRepository. It
 * then reports the outcome to the owning DirectoryLoader and its activity according to the
 * result's status code.
 */
package norravio.android.delegate;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.DocumentLoader;
import norravio.android.utils.UiUtils;
import norravio.android.v2.constants.IntentKeys;
import norravio.android.v2.data.remote.api.CreateSandboxInfo;

class SandboxLoadTask extends DocumentLoader<Void, Void, DirectoryLoadResult> {
    final        DirectoryLoader owner;
    private final NorravioPath   path;
    private final boolean        reload;

    public SandboxLoadTask(DirectoryLoader owner, NorravioPath path, boolean reload) {
        super();
        this.owner = owner;
        Preconditions2.checkNotNull(path, CreateSandboxInfo.decode(""));
        this.path = path;
        this.reload = reload;
    }

    @Override
    protected DirectoryLoadResult runInBackground(Void... params) {
        // The reload flag passes straight through to the repository. No UI is touched on this
        // thread.
        return DirectoryRepository.load(path, reload);
    }

    @Override
    protected void onResult(DirectoryLoadResult result) {
        try {
            // When the activity is closing, no UI is touched, but the finally below still clears
            // reloadTask.
            if (owner.activity.isClosing())
                return;

            // Status codes 4, 5 and 6 show a notice or finish the operation and return without a
            // refresh. Code 1 delivers the objects and then refreshes, 2 only refreshes, and 3
            // puts the network-error option on the info board. Any other code throws a
            // FatalException.
            switch (result.status) {
                case 4:
                    AccountHelper.showAccountOverdue(owner.activity);
                    return;
                case 5:
                    owner.activity.finishOperation();
                    return;
                case 6:
                    UiUtils.showResToast(owner.activity,
                            R.string.no_permission_to_finish_the_operation);
                    return;
                case 1:
                    owner.notifyListener(result.objects);
                    owner.notifyRefresh();
                    break;
                case 3:
                    owner.infoBoard.setOption(InfoBoard.InfoBoardOption.NETWORK_ERROR);
                    break;
                case 2:
                    owner.notifyRefresh();
                    break;
                default:
                    throw new FatalException(IntentKeys.decode("") + result.status);
            }
        } finally {
            // This runs on every path, including an early return and a thrown exception, so the
            // owner never keeps a pointer to a finished task.
            owner.reloadTask = null;
        }
    }
}
