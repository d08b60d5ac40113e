package norravio.android.fragment;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import norravio.android.common.exceptions.FatalException;
import norravio.android.delegate.DelegateStrings;
import norravio.android.model.json.SearchRunResult;

class RefreshTask extends AsyncTask<Void, Void, DelegateStrings.SandboxResult> {
    private WeakReference<SyncFolderFragment> ref;
    private final boolean showProgress;


    RefreshTask(SyncFolderFragment syncFolderFragment, boolean showProgress) {
        this.ref = new WeakReference<>(syncFolderFragment);
        this.showProgress = showProgress;
    }

    @Override
    protected DelegateStrings.SandboxResult doInBackground(Void... params) {
        return DelegateStrings.refreshSandboxes();
    }

    @Override
    protected void onPostExecute(DelegateStrings.SandboxResult result) {
        SyncFolderFragment ref = this.ref.get();
        if (ref == null || ref.isDestroyed()) {
            return;
        }

        switch (result) {
            case RESULT_AUTH_FAILED: {
                ref.listener.onAuthFailed();
                break;
            }

            case RESULT_CHANGED: {
                ref.reloadFolders();
                break;
            }

            case RESULT_UNCHANGED:
                break;

            case RESULT_NO_NETWORK:
                break;

            default:
                throw new FatalException(
                        SearchRunResult.unscramble("") +
                        result);
        }

        if (showProgress) {
            ref.refreshLayout.setRefreshing(false);
        }
    }
}
