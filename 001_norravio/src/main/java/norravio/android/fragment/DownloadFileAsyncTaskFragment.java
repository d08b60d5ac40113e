/*
 * Runs a download of one file or one directory on a background thread from a retained fragment
 * with no UI. start picks the task type and keeps its reference, and isRunning checks those
 * references. Each onPostExecute clears its reference before calling its completion listener. File
 * downloads turn byte counts into percentages through SlowProgressCallback; directory downloads
 * report no progress. Listeners are called without null checks, so they must be set before start.
 */
package norravio.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import norravio.android.cache.CacheType;
import norravio.android.common.Preconditions;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.RemoteDirDownloader;
import norravio.android.delegate.RemoteFileDownloader;

public class DownloadFileAsyncTaskFragment extends Fragment {
    private static final String TAG = DownloadFileAsyncTaskFragment.class.getSimpleName();

    private DownloadFileTask mDownloadFileTask;
    private DownloadDirTask mDownloadDirTask;
    private OnProgressUpdateListener mOnProgressUpdateListener;
    private OnDownloadFileCompletedListener mOnDownloadFileCompletedListener;
    private OnDownloadDirCompletedListener mOnDownloadDirCompletedListener;

    public interface OnProgressUpdateListener {
        void onProgressUpdate(int percentage);
    }

    public interface OnDownloadFileCompletedListener {
        void onDownloadFileCompleted(DataManager.DownloadFileResult result);
    }

    public interface OnDownloadDirCompletedListener {
        void onDownloadDirCompleted(DataManager.DownloadDirResult result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the running task and its references survive activity recreation.
        setRetainInstance(true);
    }

    private class DownloadFileTask extends AsyncTask<NorravioFile, Integer, DataManager.DownloadFileResult> {

        @Override
        protected DataManager.DownloadFileResult doInBackground(NorravioFile... params) {
            final NorravioFile nsFile = params[0];
            return DataManager.downloadFile(nsFile,
                    new RemoteFileDownloader(nsFile, CacheType.ORIGINAL, new SlowProgressCallback() {
                        @Override
                        protected void onSlowProgress(long count) {
                            // The percentage is count * 100 / size in long arithmetic; 512 of 2048
                            // bytes gives 25. A zero-size file publishes 100 only for a count of
                            // 0, which avoids dividing by zero.
                            if (nsFile.getSize() == 0) {
                                if (count == 0) {
                                    publishProgress(100);
                                }
                            } else {
                                publishProgress((int) (count * 100 / nsFile.getSize()));
                            }
                        }
                    }, DownloadFileTask.this));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // No null check, so a missing listener throws on the UI thread.
            mOnProgressUpdateListener.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(DataManager.DownloadFileResult result) {
            // Cleared before the listener runs, so isRunning is already false inside the callback.
            mDownloadFileTask = null;
            mOnDownloadFileCompletedListener.onDownloadFileCompleted(result);
        }
    }

    private class DownloadDirTask extends AsyncTask<NorravioDirectory, Integer, DataManager.DownloadDirResult> {

        @Override
        protected DataManager.DownloadDirResult doInBackground(NorravioDirectory... params) {
            final NorravioDirectory nsDir = params[0];
            // No progress is published for directories; only completion is reported.
            return DataManager.downloadDirectory(nsDir, new RemoteDirDownloader(nsDir, DownloadDirTask.this));
        }

        @Override
        protected void onPostExecute(DataManager.DownloadDirResult result) {
            mDownloadDirTask = null;
            mOnDownloadDirCompletedListener.onDownloadDirCompleted(result);
        }

    }

    public void setOnProgressUpdateLintener(OnProgressUpdateListener listener) {
        mOnProgressUpdateListener = listener;
    }

    public void setOnDownloadDirCompletedListener(OnDownloadDirCompletedListener listener) {
        mOnDownloadDirCompletedListener = listener;
    }

    public void setOnDownloadFileCompletedListener(OnDownloadFileCompletedListener listener) {
        mOnDownloadFileCompletedListener = listener;
    }

    public boolean isRunning() {
        // True from start until the download of either kind of object ends or is cancelled.
        return mDownloadFileTask != null || mDownloadDirTask != null;
    }

    public void start(NorravioObject no) {
        // Anything that is not a directory is cast to NorravioFile.
        if (no instanceof NorravioDirectory) {
            mDownloadDirTask = new DownloadDirTask();
            mDownloadDirTask.execute((NorravioDirectory) no);
        } else {
            mDownloadFileTask = new DownloadFileTask();
            mDownloadFileTask.execute((NorravioFile) no);
        }
    }

    public boolean cancel() {
        boolean result = false;
        try {
            // Only the file task is targeted; when no file task is set, the caught
            // NullPointerException leaves result false. cancel(false) does not interrupt the
            // running thread.
            result = Preconditions.checkNotNull(mDownloadFileTask).cancel(false);
        } catch (NullPointerException npe) {
        }
        // Cleared whether or not cancel succeeded; a cancelled AsyncTask skips onPostExecute, so
        // the completion listener is not called.
        mDownloadFileTask = null;
        return result;
    }
}
