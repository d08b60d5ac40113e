/*
 * Search-dialog task that takes a found object, calls FileListDelegate.ensureLoaded on it and
 * fetches its parent directory from ObjectDao. When it finishes, it hands that directory to the
 * dialog's activity listener, if any, and then dismisses the dialog.
 */
package norravio.android.fragment;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.task.AsyncLoadTask;

class LoadParentDirectoryTask extends AsyncLoadTask<NorravioObject, Void, NorravioDirectory> {
    final SearchDialogFragment dialog;

    LoadParentDirectoryTask(SearchDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    protected NorravioDirectory doInBackground(NorravioObject... params) throws Exception {
        // Only the first parameter is read, so execute must be given at least one object.
        NorravioObject object = params[0];

        FileListDelegate.ensureLoaded(object);
        return ObjectDao.getDirectory(object.getPath().getParent());
    }

    @Override
    protected void onPostExecute(NorravioDirectory result) {
        super.onPostExecute(result);
        if (dialog.activityListener != null) {
            dialog.activityListener.onObjectSelected(result);
        }
        dialog.dismiss();
    }
}
