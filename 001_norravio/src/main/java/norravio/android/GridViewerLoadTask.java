/*
 * Load task for the grid viewer that runs the given file list through the delegate's preparation
 * step. It reports start and result to a required callback, calling onStart before the work and
 * onResult with the prepared list after it.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListDelegate;
import norravio.android.task.AsyncLoadTask;

class GridViewerLoadTask extends AsyncLoadTask<List<NorravioFile>, Void, List<NorravioFile>> {
    final NorravioGridViewer viewer;
    private ResultCallback callback;

    public GridViewerLoadTask(NorravioGridViewer norravioGridViewer, ResultCallback resultCallback) {
        viewer = norravioGridViewer;
        Preconditions2.checkNotNull(resultCallback);
        callback = resultCallback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected List<NorravioFile> runInBackground(List<NorravioFile>... args) {
        // Only the first argument list is used, and any further lists are ignored.
        return FileListDelegate.prepareFiles(args[0]);
    }

    @Override
    protected void onPostResult(List<NorravioFile> result) {
        callback.onResult(result);
    }
}
