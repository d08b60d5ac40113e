/*
 * Fetches the sandbox list from the server on a background thread, then applies the outcome to a
 * SyncFolderFragment: an auth failure triggers its callback, a change reloads its list, and the
 * refresh spinner is stopped when requested.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import norravio.android.common.exceptions.FatalException;
import norravio.android.delegate.DataManager;
import norravio.android.model.json.SearchRunResult;

class RefreshTask extends AsyncTask<Void, Void, DataManager.SandboxResult> {
    /**
     * The weak reference lets the fragment be collected while the request is still running.
     */
    private WeakReference<SyncFolderFragment> ref;
    private final boolean showProgress;


    RefreshTask(SyncFolderFragment syncFolderFragment, boolean showProgress) {
        this.ref = new WeakReference<>(syncFolderFragment);
        this.showProgress = showProgress;
    }

    @Override
    protected DataManager.SandboxResult doInBackground(Void... params) {
        return DataManager.listSandboxesFromServer();
    }

    @Override
    protected void onPostExecute(DataManager.SandboxResult result) {
        SyncFolderFragment ref = this.ref.get();
        // Skips all UI work, including stopping the spinner, when the fragment is gone or
        // destroyed.
        if (ref == null || ref.isDestroyed()) {
            return;
        }

        switch (result) {
            case RESULT_AUTH_FAILED: {
                ref.callback.onAction();
                break;
            }

            case RESULT_CHANGED: {
                ref.updateSandboxList();
                break;
            }

            case RESULT_UNCHANGED:
                break;

            case RESULT_NO_NETWORK:
                break;

            default:
                // Any result not listed above is treated as fatal, and the throw happens before
                // the spinner is reset.
                throw new FatalException(
                        SearchRunResult.unscramble("") +
                        result);
        }

        if (showProgress) {
            ref.refreshLayout.setRefreshing(false);
        }
    }
}
