/*
 * Starts a background download of a directory or a file and keeps the running task in a field; the
 * task clears that field when it finishes, which turns isRunning false. The instance is retained
 * across configuration changes, so tasks keep reporting to the listeners set on it. Set the
 * listeners before calling start, because the tasks read them without null checks.
 */
package norravio.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

public class TaskFragment extends Fragment {
    private static final String TAG_EMPTY = "";
    DelegateSelectionListener resultCallback;
    DirectoryDownloadTask directoryTask;
    DownloadCallback listener;
    FileTask fileTask;
    OnIndexSelectedListener progressListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setProgressListener(OnIndexSelectedListener listener) {
        this.progressListener = listener;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void setResultCallback(DelegateSelectionListener callback) {
        this.resultCallback = callback;
    }

    public boolean isRunning() {
        return fileTask != null || directoryTask != null;
    }

    public void start(NorravioObject ob) {
        // Any object that is not a directory is cast to NorravioFile; another subtype throws
        // ClassCastException.
        if (ob instanceof NorravioDirectory) {
            directoryTask = new DirectoryDownloadTask(this, (NorravioDirectory) ob);
            directoryTask.execute();
            return;
        }
        fileTask = new FileTask(this);
        fileTask.execute((NorravioFile) ob);
    }

    public boolean cancelFileTask() {
        boolean cancelResult = false;
        try {

            // cancel(false) lets a doInBackground that is already running finish; when there is no
            // task, the NullPointerException is caught and false is returned.
            cancelResult = Preconditions2.checkNotNull(fileTask).cancel(false);
        } catch (NullPointerException ignored) {
        }
        // The field is cleared in every case, so isRunning no longer counts the file task.
        fileTask = null;

        return cancelResult;
    }
}
