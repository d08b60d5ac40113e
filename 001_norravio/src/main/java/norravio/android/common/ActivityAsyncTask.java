/*
 * An AsyncTask base that holds a host Activity and shows that host's dialog, chosen by id, just
 * before background work starts; setActivity swaps the host.
 */
package norravio.android.common;

import android.app.Activity;
import android.os.AsyncTask;

import norravio.android.dao.TaskRecord;
import norravio.android.utils.LogUtils;

public abstract class ActivityAsyncTask<Params, Progress, Result, A extends Activity>
    extends AsyncTask<Params, Progress, Result> {

    private static final String TAG =
        ActivityAsyncTask.class.getName();

    protected A activity;
    private final int dialogId;

    public ActivityAsyncTask(A host, int dialogId) {
        this.dialogId = dialogId;
        setActivity(host);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so activity must be non-null here.
        activity.showDialog(dialogId);
    }

    public void setActivity(A host) {
        this.activity = host;
        LogUtils.verbose(TAG, TaskRecord.unscramble("") + activity);
    }

}
