/*
 * Background task for a non-root file that refreshes the parent directory through ObjectDao off
 * the main thread. It then hands the same file to BrowseFragment.onParentLoaded on the main
 * thread.
 */
package norravio.android.v2.ui.browse;

import android.os.AsyncTask;

import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileListDelegate;

class ParentLoadTask extends AsyncTask<NorravioFile, Void, NorravioFile> {
  final BrowseFragment fragment;

  ParentLoadTask(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected NorravioFile doInBackground(NorravioFile... files) {
    try {
      // A root path has no parent, so the file is returned without any refresh.
      if (files[0].getPath().isRoot()) {
        return files[0];
      }
      ObjectDao
          .refreshDirectory(files[0].getPath().getParent());
    } catch (NorravioObjectNotFoundException exception) {
      // A missing object is reported to FileListDelegate, and the file is still returned, so
      // onPostExecute runs in every case.
      FileListDelegate.onObjectNotFound((NorravioObject) files[0]);
    }
    return files[0];
  }

  @Override
  protected void onPostExecute(NorravioFile norravioFile) {
    super.onPostExecute(norravioFile);
    // A null context means the fragment is detached, so the result is dropped.
    if (fragment.getContext() == null) return;
    BrowseFragment.onParentLoaded(fragment, norravioFile);
  }
}
