package norravio.android.common;

import android.app.Activity;
import android.os.AsyncTask;

import norravio.android.utils.LogUtils;

/**
 * <p>
 * AsyncTask binding to an Activity.
 * 
 * @param <Params>
 *            each parameter's type of the the task
 * @param <Progress>
 *            each progress's type of the the task
 * @param <Result>
 *            each result's type of the the task
 * @param <A>
 *            the activity class bound to the task
 */
public abstract class BoundAsyncTask<Params, Progress, Result, A extends Activity>
        extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = BoundAsyncTask.class.getName();
    /**
     * the activity which bound to this task
     */
    protected A parentActivity_;
    private final int progressDialogId_;

    /**
     * @param parentActivity
     *            the activity which bound to this task
     * @param progressDialogId
     *            the progress dialog ID of the activity
     */
    public BoundAsyncTask(A parentActivity , int progressDialogId) {
        progressDialogId_ = progressDialogId;
        // Goes through boundToParent so the first binding is logged the same way as any later
        // re-binding.
        boundToParent(parentActivity);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and uses whichever activity is bound at that
        // moment, so parentActivity_ must be non-null by then.
        parentActivity_.showDialog(progressDialogId_);
    }

    /**
     * bound the async task to a new parent activity
     * 
     * @param parentActivity
     *            the new parent activity
     */
    public void boundToParent(A parentActivity) {
        parentActivity_ = parentActivity;
        LogUtils.v(TAG, "attach to parent activity: " + parentActivity_);
    }
}
