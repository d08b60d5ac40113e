/*
 * Refreshes one object off the UI thread through FileListDelegate.refreshObject and hands the
 * refreshed object to the search dialog's activity listener.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileListDelegate;

class ObjectLoadTask extends AsyncTask<Void, Void, NorravioObject> {
    final SearchDialogFragment owner;
    private NorravioObject object;

    public ObjectLoadTask(SearchDialogFragment owner, NorravioObject object) {
        super();
        this.owner = owner;
        this.object = object;
    }

    @Override
    protected NorravioObject doInBackground(Void... nothing) {
        return FileListDelegate.refreshObject(object);
    }

    @Override
    protected void onPostExecute(NorravioObject result) {
        // Skips delivery when the dialog is no longer attached to an activity by the time the
        // refresh ends.
        if (owner.getActivity() == null) {
            return;
        }
        if (owner.activityListener != null) {
            owner.activityListener.onObjectSelected(result);
        }
    }
}
