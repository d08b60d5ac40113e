/*
 * Bridges AsyncTask callbacks to a TaskCallback and its AsyncTaskRunner: compute runs on the
 * background thread and the runner's hooks run on the main thread. AsyncTask calls only one of
 * onPostExecute and onCancelled, so release runs once on either path. Raw types let the runner's
 * generic parameters pass through unchecked.
 */
package norravio.android.pdf.async;

import android.os.AsyncTask;

class TaskAdapter extends AsyncTask {
    final AsyncTaskRunner runner;

    TaskAdapter(AsyncTaskRunner runner, TaskCallback callback) {
        this.callback = callback;
        this.runner = runner;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return callback.compute(params);
    }

    @Override
    protected void onPreExecute() {
        runner.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        runner.onPostExecute(result);
        // Release follows the runner hook so that the hook can still use what the callback holds.
        callback.release();
    }

    @Override
    protected void onCancelled(Object result) {
        callback.release();
    }

    final TaskCallback callback;
}
