/*
 * Coordinates directory listing for an activity: loadPath runs a ListLoadTask and loadWithRefresh
 * runs a FileLoadTask, and results come back through notifyObjects to the ObjectListCallback and
 * through notifyFinished to the ToggleListener. Only one ListLoadTask is tracked at a time, in
 * loadTask. The task clears that field when it finishes, and cancelLoad clears it when cancelling.
 * FileLoadTask runs on the thread pool executor and is not tracked.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.model.json.SandboxDetailResult;
import norravio.android.utils.LogUtils;
import norravio.android.v2.util.MimeTypeHelper;
import norravio.android.widget.NsSecurityActionBarActivity;

public class FileActionController {
    private static final String  TAG                       = "";

    NsSecurityActionBarActivity activity;

    DelegateStrings2 options;
    ListLoadTask                        loadTask;


    private ObjectListCallback callback;

    private ToggleListener listener;
    /**
     * Holds the last value given to loadWithRefresh, which notifyFinished passes on; loadPath
     * hands its own refresh to the task and leaves this field unchanged.
     */
    private boolean         refresh;

    public FileActionController(NsSecurityActionBarActivity activity, DelegateStrings2 options) {
        Preconditions2.checkNotNull(activity);

        this.activity = activity;
        this.options = options;
    }

    public void setCallback(ObjectListCallback callback) {
        this.callback = callback;
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    void notifyObjects(List<NorravioObject> objects) {
        if (callback != null) {
            callback.onObjectsLoaded(objects);
        }
    }

    final void notifyFinished() {
        if (listener != null) {
            listener.onToggle(refresh);
        }
    }

    public void loadWithRefresh(NorravioPath path, boolean isRoot, boolean refresh) {
        this.refresh = refresh;
        new FileLoadTask(this, path, isRoot)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    public void loadPath(NorravioPath path, boolean refresh) {
        // A second loadPath while one is still pending is logged and dropped, not queued.
        if (loadTask != null) {
            LogUtils.info(TAG, SandboxDetailResult.decryptString(""));
            return;
        }

        loadTask = new ListLoadTask(this, path, refresh);
        loadTask.start(new Void[0]);
    }

    public void cancelLoad() {
        if (loadTask != null) {
            LogUtils.logNoop(TAG, MimeTypeHelper.decodeText(""));
            loadTask.cancelTask(false);
            loadTask = null;
        }
    }
}
