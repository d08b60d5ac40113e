/*
 * Runs doInBackgroundWithException on AsyncTask's worker thread and sends the outcome to exactly
 * one of onSuccess or onError when the task completes; subclasses override those two hooks, which
 * do nothing by default.
 */
package norravio.android.os;

import android.os.AsyncTask;

public abstract class NorravioAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    private Exception mException;

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doInBackgroundWithException(params);
        } catch (Exception e) {
            // The exception is kept for onPostExecute, so the null returned here is never passed
            // to onSuccess.
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mException != null) {
            onError(mException);
        } else {
            onSuccess(result);
        }
    }

    protected void onSuccess(Result result) {
        
    }

    protected abstract Result doInBackgroundWithException(Params... params);

    protected void onError(Exception e) {
        
    }
}
