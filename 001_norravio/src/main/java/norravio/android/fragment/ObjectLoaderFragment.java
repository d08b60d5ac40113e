/*
 * Headless fragment kept across configuration changes by setRetainInstance, holding at most one
 * directory download task and one file transfer task plus the listener references those tasks
 * report to. loadObject picks the task by object type; cancelLoad cancels whichever exists and
 * clears both references, so isLoading then reports false.
 */
package norravio.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

public class ObjectLoaderFragment extends Fragment {

    private static final String TAG = ObjectLoaderFragment.class.getSimpleName();

    FileTransferTask fileTask;
    RemoteDirDownloadTask directoryTask;

    DeviceCallback loadListener;
    IntCallback2 owner;

    DirectoryDownloadCallback resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setOwner(IntCallback2 owner) {
        this.owner = owner;
    }

    public void setResultListener(DirectoryDownloadCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setLoadListener(DeviceCallback loadListener) {
        this.loadListener = loadListener;
    }

    public boolean isLoading() {
        // True from loadObject until cancelLoad clears the task references.
        return fileTask != null || directoryTask != null;
    }

    public void loadObject(NorravioObject object) {
        // The object must be a NorravioDirectory or a NorravioFile; any other type fails the cast
        // below.
        if (object instanceof NorravioDirectory) {
            directoryTask = new RemoteDirDownloadTask(this, ((NorravioDirectory) object));
            directoryTask.execute();
        } else {
            fileTask = new FileTransferTask(this);
            fileTask.execute((NorravioFile) object);
        }
    }

    public boolean cancelLoad() {
        // cancel(false) does not interrupt a running doInBackground; AsyncTask then calls
        // onCancelled instead of onPostExecute.
        boolean canceled = directoryTask != null && directoryTask.cancel(false);
        try {
            // A missing file task lands in the catch and keeps the directory result; an existing
            // one replaces it with its own cancel result.
            canceled = Preconditions2.checkNotNull(fileTask).cancel(false);
        } catch (NullPointerException e) {

        }
        fileTask = null;
        directoryTask = null;
        return canceled;
    }
}
