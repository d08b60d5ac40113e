/*
 * Background task that asks the bound transport service to stop, waits, clears the transaction
 * cache and then empties the displayed transfer list.
 */
package norravio.android;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import norravio.android.delegate.TransactionCleaner;

class FileTransportStopTask extends AsyncTask<Void, Void, Void> {

    final FileTransportList transportList;

    FileTransportStopTask(FileTransportList transList) {
        this.transportList = transList;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (transportList.transportService != null) {
            transportList.transportService.requestStop();
            try {
                // Waits 2 seconds (2000 ms) to give the service time to act on the stop request.
                // An interruption simply cuts the wait short.
                Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
            } catch (InterruptedException ex) {
            }
        }
        // Runs even when no service is bound.
        TransactionCleaner.clearCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (transportList.isFinishing()) {
            return;
        }
        // Shows an empty list without reloading.
        transportList.updateTransList(new ArrayList<>());
    }
}
