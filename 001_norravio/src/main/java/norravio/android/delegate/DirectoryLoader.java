/*
 * Drives the two stages of showing a directory. loadDirectory runs a DirectoryLoadTask for the
 * listing, and startLoad runs at most one FileOperationTask at a time, which cancelLoad can stop.
 * Results reach the ObjectListCallback and the refreshing flag reaches the ToggleListener; both
 * listeners are optional. The activity, presenter and currentTask fields are package-private so
 * the tasks in this package can read them.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.model.json.NSLink;
import norravio.android.utils.Logger;
import norravio.android.utils.VersionUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public class DirectoryLoader {
    private static final String TAG;
    NsSecurityActionBarActivity activity;
    FileOperationTask currentTask;
    PermissionNames presenter;
    private ObjectListCallback listener;
    private boolean refreshing;
    private ToggleListener statusListener;

    static {
        TAG = DirectoryLoader.class.getName();
    }

    /**
     * The activity must be non-null; presenter is not checked.
     */
    public DirectoryLoader(final NsSecurityActionBarActivity activity, final PermissionNames presenter) {
        super();
        Preconditions2.checkNotNull(activity);
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setListener(final ObjectListCallback listener) {
        this.listener = listener;
    }

    public void setStatusListener(final ToggleListener statusListener) {
        this.statusListener = statusListener;
    }

    void notifyListener(final List<NorravioObject> list) {
        if (this.listener != null) {
            this.listener.onObjectsLoaded(list);
        }
    }

    final void notifyStatus() {
        if (this.statusListener != null) {
            // Reports the refreshing flag saved by the last loadDirectory call.
            this.statusListener.onToggle(this.refreshing);
        }
    }

    /**
     * The second flag becomes the task's refresh flag, which decides whether startLoad follows the
     * listing. The third flag is stored for notifyStatus.
     */
    public void loadDirectory(final NorravioPath norravioPath, final boolean b, final boolean refreshing) {
        this.refreshing = refreshing;
        // From Honeycomb on, the thread-pool executor lets this task run alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        if (VersionUtils.isAtLeastHoneycomb()) {
            new DirectoryLoadTask(this, norravioPath, b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DirectoryLoadTask(this, norravioPath, b).execute(new Void[0]);
        }
    }

    public void startLoad(final NorravioPath norravioPath, final boolean b) {
        // Only one FileOperationTask may run. A second request made while one is held is logged
        // and dropped.
        if (this.currentTask != null) {
            Logger.warn(DirectoryLoader.TAG, NSLink.decode(""));
            return;
        }
        (this.currentTask = new FileOperationTask(this, norravioPath, b)).executeTask(new Void[0]);
    }

    public void cancelLoad() {
        if (this.currentTask != null) {
            Logger.verbose(DirectoryLoader.TAG, SystemPropertyDao.xorDecode((Object)""));
            // Clearing currentTask after cancelling lets the next startLoad begin a new task.
            this.currentTask.cancelTask(false);
            this.currentTask = null;
        }
    }
}
