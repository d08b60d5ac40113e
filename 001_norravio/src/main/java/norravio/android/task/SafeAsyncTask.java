/*
 * Runs a subclass's runTask in the background, catches any Exception instead of letting it escape,
 * and on completion sends either the result to onResult or the exception to error handling.
 * lastException is written in doInBackground and read in onPostExecute, which AsyncTask runs after
 * the background step. Subclasses override isErrorHandled to suppress the default error display.
 */
package norravio.android.task;

import android.content.Context;
import android.os.AsyncTask;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.ToastUtils;

public abstract class SafeAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    /**
     * Set only when runTask throws and never cleared; an AsyncTask instance executes once, so no
     * reset is needed.
     */
    private Exception lastException;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return runTask(params);
        } catch (Exception e) {
            lastException = e;
        }

        return null;
    }

    protected abstract Result runTask(Params... params) throws Exception;

    protected void onResult(Result result) {
    }

    protected boolean isErrorHandled(Exception e) {
        return false;
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (lastException != null) {
            handleError(lastException);
        } else {
            onResult(result);
        }
    }

    private void handleError(Exception e) {
        // When a subclass returns true, nothing is shown to the user.
        if (!isErrorHandled(e)) {
            showError(e);
        }
    }

    private void showError(Exception e) {
        Context context = AppSession.getAppContext();
        // With no app context the error is dropped silently.
        if (context == null) {
            return;
        }

        if (e instanceof ConnectionException) {
            ToastUtils.showToast(context, context.getString(R.string.all_connection_error));
        } else if (e instanceof RequestException) {
            ToastUtils.showRequestError(context, (RequestException) e);
        } else {
            // Any other exception only prints a stack trace; the user sees no message.
            e.printStackTrace();
        }
    }

}
