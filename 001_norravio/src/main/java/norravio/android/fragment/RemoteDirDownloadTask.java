/*
 * Background task that downloads a remote directory with RemoteDirDownloader and reports the
 * result to the ObjectLoaderFragment's resultListener. On success and on error it first clears the
 * fragment's directoryTask field, then calls onDownloadFinished with the local File or
 * onDownloadError with the exception.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;
import norravio.android.delegate.RemoteDirDownloader;
import norravio.android.task.AsyncLoadTask;

/**
 * Task which is used to download a remote directory
 */
class RemoteDirDownloadTask extends AsyncLoadTask<NorravioDirectory, Integer, File> {

    final ObjectLoaderFragment objectLoader;
    private NorravioDirectory remoteDir;

    public RemoteDirDownloadTask(ObjectLoaderFragment objectLoaderFragment, NorravioDirectory remoteDir) {
        objectLoader = objectLoaderFragment;
        this.remoteDir = remoteDir;
    }

    @Override
    protected File doInBackground(NorravioDirectory... norravioDirectories)
            throws Exception {
        // The directory comes from the constructor, not from the execute arguments.
        return new RemoteDirDownloader(remoteDir, null).run();
    }
    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        objectLoader.directoryTask = null;
        objectLoader.resultListener.onDownloadFinished(remoteDir, result);
    }

    @Override
    protected boolean handleError(Exception e) {
        objectLoader.directoryTask = null;
        objectLoader.resultListener.onDownloadError(e);
        return true;
    }
}
