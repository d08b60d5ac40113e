/*
 * Downloads one NorravioDirectory in the background through RemoteDirDownloader and reports either
 * the resulting File or the exception to the owning TaskFragment's listener.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;
import norravio.android.delegate.RemoteDirDownloader;
import norravio.android.task.SafeAsyncTask;

class DirectoryDownloadTask extends SafeAsyncTask<NorravioDirectory, Integer, File> {
    final TaskFragment fragment;
    private NorravioDirectory directory;


    public DirectoryDownloadTask(TaskFragment fragment, NorravioDirectory directory) {
        this.fragment = fragment;
        this.directory = directory;
    }

    @Override
    protected File runTask(NorravioDirectory... params) throws Exception {
        // Uses the directory given to the constructor; the execute parameters are ignored.
        return new RemoteDirDownloader(directory, this).run();
    }

    @Override
    protected void onResult(File file) {
        super.onResult(file);
        // The field is cleared before notifying, so isRunning already reports completion when the
        // listener runs.
        fragment.directoryTask = null;
        fragment.listener.onDownloaded(directory, file);
    }

    @Override
    protected boolean isErrorHandled(Exception e) {
        // Returns true for every exception, after clearing the task field and passing the error
        // on.
        fragment.directoryTask = null;
        fragment.listener.onError(e);
        return true;
    }
}
