/*
 * Background task that waits ten seconds off the main thread and then, on the main thread,
 * restarts uploads and the favorites sync to suit the current connection. It also resumes album
 * backup when backup is ready.
 */
package norravio.android.receiver;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import norravio.android.DatabaseManager;
import norravio.android.dao.StringDecoder;
import norravio.android.delegate.CacheFavorites;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.v2.service.uploadfiles.UploadFilesService;
import norravio.android.v2.ui.albumbackup.AlbumBackupService;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;
import norravio.android.wxapi.XorStringDecoder;

class NetworkChangeTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        Logger.info(NetworkReceiver.TAG, StringDecoder.decodeString(""));
        try {
            // The pause only delays the connection check in onPostExecute; an interrupt cuts the
            // wait short, and the check still runs.
            Thread.sleep(TimeUnit.SECONDS.toMillis(10));
        } catch (InterruptedException e) {
            // ignored
        }
        Logger.info(NetworkReceiver.TAG, XorStringDecoder.decodeString(""));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Context context = DatabaseManager.getContext();
        // Ensure if current network is Wi-Fi.
        if (NetworkUtils.isWifiConnected(context)) {
            startUploadFiles();
            CacheFavorites.syncFavorites(context, false);

        } else if (!DatabaseManager.getInstance().isWifiOnly()
                && NetworkUtils.isNetworkAvailable(context)) {
            startUploadFiles();
        }
        // Resume album backup when it is ready.
        AlbumBackupUtils albumBackupUtils = AlbumBackupUtils.INSTANCE;
        // Album backup is checked regardless of the network branch above, so it is attempted even
        // with no connection.
        if (albumBackupUtils.isReady()) {
            AlbumBackupService.Companion.startBackup(false);
        }
    }

    private void startUploadFiles() {
        UploadFilesService.startUploadIfEnabled(DatabaseManager.getContext());
    }

}
