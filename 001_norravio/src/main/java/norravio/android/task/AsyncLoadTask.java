/*
 * Wraps a private AsyncTask so that work which throws lands in an error callback instead of
 * crashing. The runner calls back into this object: a background result goes down the success
 * chain, while a caught exception is stored in a field and then, on the main thread, sent down the
 * error chain; if that chain returns false, the exception is logged. Each step of a chain by
 * default just calls the next, so overriding one step replaces all later ones unless it calls
 * super.
 */
package norravio.android.task;

import android.os.AsyncTask;
import android.util.Log;

/**
 * A background task (run on an {@link AsyncTask}) whose work may throw. A subclass does its work in
 * one of doInBackground / doWork / runInBackground / loadInBackground; a result then goes to
 * onPostExecute / onSuccess / onResult / onPostResult / onLoadFinished, and a thrown exception to
 * onError / handleError / onFailure / onLoadError, which return true when they handled it.
 */
public abstract class AsyncLoadTask<Params, Progress, Result> {
    private final Runner runner = new Runner();
    /**
     * Set on the background thread and read in onPostExecute; non-null means the success chain is
     * skipped.
     */
    private Exception error;

    private class Runner extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncLoadTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            try {
                return AsyncLoadTask.this.doInBackground(params);
            } catch (Exception e) {
                error = e;
                // Null only finishes the task; the result is ignored because error is set.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncLoadTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            if (error != null) {
                // With every error hook at its default this is false, e.g. a subclass that
                // overrides no work method gets loadInBackground's UnsupportedOperationException
                // logged here.
                if (!onError(error)) {
                    Log.e("AsyncLoadTask", "Unhandled error in " + AsyncLoadTask.this.getClass().getName(), error);
                }
            } else {
                AsyncLoadTask.this.onPostExecute(result);
            }
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }

    @SafeVarargs
    public final AsyncLoadTask<Params, Progress, Result> execute(Params... params) {
        // Delegates to the single runner, so a second execute on the same object throws
        // IllegalStateException.
        runner.execute(params);
        return this;
    }

    /**
     * After a cancel, AsyncTask skips onPostExecute, so neither chain runs.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return runner.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return runner.isCancelled();
    }

    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        runner.progress(values);
    }

    protected void onPreExecute() {
    }

    protected Result doInBackground(Params... params) throws Exception {
        return doWork(params);
    }

    protected Result doWork(Params... params) throws Exception {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws Exception {
        return loadInBackground(params);
    }

    protected Result loadInBackground(Params... params) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " does no background work");
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
        onSuccess(result);
    }

    protected void onSuccess(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
        onPostResult(result);
    }

    protected void onPostResult(Result result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Result result) {
    }

    protected boolean onError(Exception e) {
        return handleError(e);
    }

    protected boolean handleError(Exception e) {
        return onFailure(e);
    }

    protected boolean onFailure(Exception e) {
        return onLoadError(e);
    }

    protected boolean onLoadError(Exception e) {
        return false;
    }
}
