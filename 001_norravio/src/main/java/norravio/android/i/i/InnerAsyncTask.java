/*
 * Adapts a BackgroundTask to AsyncTask. The work runs in doInBackground, and start and result are
 * reported to the owning runner on the main thread. onFinished runs after a result or on
 * cancellation.
 */
package norravio.android.i.i;

import android.os.AsyncTask;

class InnerAsyncTask extends AsyncTask {

        final AsyncRunner owner;
        final BackgroundTask task;

        InnerAsyncTask(AsyncRunner owner, BackgroundTask task) {
            this.owner = owner;
            this.task = task;
        }

        @Override
        protected Object doInBackground(Object... xs) {
            return task.runInBackground(xs);
        }

        @Override
        protected void onPreExecute() {
            owner.onTaskStart();
        }

        @Override
        protected void onPostExecute(Object o) {
            owner.onTaskResult(o);
            task.onFinished();
        }

        @Override
        protected void onCancelled(Object result) {
            task.onFinished();
        }
    }
