/*
 * Runs work in the background and delivers the outcome on the UI thread, either as a result or as
 * an error. Any exception from runInBackground is stored and null is returned. onPostExecute then
 * passes the error to handleError, or the result to onResult when no error was stored. Subclasses
 * can claim an error through isErrorHandled; otherwise a toast or request error is shown.
 */
package norravio.android.task;

import android.content.Context;
import android.os.AsyncTask;

import norravio.android.R;
import norravio.android.DatabaseManager;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.UiUtils;

public abstract class ErrorHandlingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private Exception error;

    protected abstract Result runInBackground(Params... paramsArr) throws Exception;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return runInBackground(params);
        } catch (Exception e) {
            // Remembered here and reported on the UI thread in onPostExecute
            this.error = e;
            return null;
        }
    }

    protected void onResult(Result result) {
    }

    @Override
    protected final void onPostExecute(Result result) {
        Exception exc = this.error;
        if (exc != null) {
            handleError(exc);
        } else {
            onResult(result);
        }
    }

    // Subclasses return true when they have dealt with the error themselves
    protected boolean isErrorHandled(Exception exc) {
        return false;
    }

    private void showError(Exception exc) {
        // Nothing is shown when no context is available. The exception types are tested in order,
        // and an exception of neither type is only printed.
        Context context = DatabaseManager.getContext();
        if (context != null) {
            if (exc instanceof ConnectionException) {
                UiUtils.showTextToast(context, context.getString(R.string.all_connection_error));
            } else if (exc instanceof RequestException) {
                UiUtils.showRequestError(context, (RequestException) exc);
            } else {
                exc.printStackTrace();
            }
        }
    }

    private void handleError(Exception exc) {
        if (!isErrorHandled(exc)) {
            showError(exc);
        }
    }
}
