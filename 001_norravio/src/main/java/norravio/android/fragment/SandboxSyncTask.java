/*
 * Background task that fetches the sandbox list from the server and applies the outcome to a
 * SyncFolderFragment. The fragment is held through a WeakReference, and the result is ignored once
 * the fragment has been collected or destroyed. A changed list refreshes the fragment's sandbox
 * list, an auth failure calls the fragment's callback, and unchanged or no-network results change
 * nothing.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.SourceEngine;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.DataManager.SandboxResult;

class SandboxSyncTask extends AsyncTask<Void, Void, SandboxResult> {
    private final boolean refreshSwipe;
    private WeakReference<SyncFolderFragment> fragmentRef;

    SandboxSyncTask(SyncFolderFragment fragment, boolean refreshSwipe) {
        fragmentRef = new WeakReference<>(fragment);
        this.refreshSwipe = refreshSwipe;
    }

    @Override
    protected SandboxResult doInBackground(Void... params) {
        return DataManager.listSandboxesFromServer();
    }

    @Override
    protected void onPostExecute(final SandboxResult result) {
        SyncFolderFragment fragment = fragmentRef.get();
        if (fragment != null && !fragment.isDestroyed()) {
            switch (result) {
                case RESULT_CHANGED:
                    fragment.updateSandboxList();
                    break;
                case RESULT_UNCHANGED:
                    break;
                case RESULT_AUTH_FAILED:
                    fragment.callback.onAction();
                    break;
                case RESULT_NO_NETWORK:
                    break;
                default:
                    // Any other result value is fatal and is thrown as a FatalException that names
                    // the result.
                    throw new FatalException(SourceEngine.decode("") + result);
            }

            // Stops the swipe spinner only when a swipe refresh started this sync, whichever
            // handled result came back.
            if (refreshSwipe) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }
}
