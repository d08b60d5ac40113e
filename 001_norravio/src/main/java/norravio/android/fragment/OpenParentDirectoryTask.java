/*
 * Background task that loads the directory containing a chosen object, hands it to the search
 * dialog's activity listener and then dismisses the dialog.
 */
package norravio.android.fragment;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.task.SafeAsyncTask;

class OpenParentDirectoryTask extends SafeAsyncTask<NorravioObject, Void, NorravioDirectory> {
    final SearchDialogFragment owner;

    OpenParentDirectoryTask(SearchDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    protected NorravioDirectory runTask(NorravioObject... norravioObjectArr) throws Exception {
        // Only the first argument is used, and ensureLoaded runs on it before its parent path is
        // looked up.
        NorravioObject norravioObject = norravioObjectArr[0];
        FileListDelegate.ensureLoaded(norravioObject);
        return ObjectDao.getDirectory(norravioObject.getPath().getParent());
    }

    @Override
    protected void onResult(NorravioDirectory norravioDirectory) {
        super.onResult(norravioDirectory);
        if (owner.activityListener != null) {
            owner.activityListener.onObjectSelected(norravioDirectory);
        }
        // The dialog is dismissed even when no activity listener is attached.
        owner.dismiss();
    }
}
