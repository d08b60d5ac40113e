/*
 * Background task started by locateFile. Off the main thread it looks up the parent directory of
 * the first given file and reports a missing parent to DelegateStrings. Back on the main thread it
 * hands that same file to openFileLocation, provided the fragment still has a context. The lookup
 * result is discarded, and openFileLocation repeats the lookup itself.
 */
package norravio.android.v2.ui.fileexplorer;

import android.os.AsyncTask;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.DelegateStrings;

/**
 * Task to look up the parent directory of a file before opening its location.
 */
class LocateFileTask extends AsyncTask<NorravioFile, Void, NorravioFile> {

    final FileExplorerFragment fragment;

    LocateFileTask(FileExplorerFragment f) {
        this.fragment = f;
    }

    @Override
    protected NorravioFile doInBackground(NorravioFile... files) {
        try {
            NorravioPath path = files[0].getPath();

            if (path.isRoot()) {
                return files[0];
            }

            // Look up the parent directory of the file.
            ObjectDao.getDirectory(path.getParent());
        } catch (NorravioObjectNotFoundException e) {
            DelegateStrings.handleObjectNotFound((NorravioObject) files[0]);
        }

        return files[0];
    }

    @Override
    protected void onPostExecute(NorravioFile result) {
        super.onPostExecute(result);
        if (fragment.getContext() == null) {
            return;
        }
        fragment.openFileLocation(result);
    }
}
