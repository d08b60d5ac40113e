/*
 * Handles the confirm button of the camera upload screen. It checks connectivity against the
 * Wi-Fi-only setting, turns camera auto upload on, starts a backup when the backup helper reports
 * ready, and closes the screen with RESULT_OK.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import norravio.android.utils.ConnectionUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.albumbackup.AlbumBackupService;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;

class CameraUploadConfirmListener implements View.OnClickListener {
    CameraUploadConfirmListener(NorravioCameraUpload norravioCameraUpload) {
        activity = norravioCameraUpload;
    }

    @Override
    public void onClick(View v) {
        // The Wi-Fi check runs first, so a Wi-Fi-only user on mobile data gets the Wi-Fi hint.
        // Either failed check leaves the setting off and the screen open.
        if (AppPreferences.getInstance().isCameraAutoUploadWifiOnly() && !ConnectionUtils.isWifiConnected(activity)) {
            ToastUtils.showHint(activity, R.string.no_wifi_network);
            return;
        }

        if (!ConnectionUtils.isNetworkConnected((Context) activity)) {
            ToastUtils.showHint(activity, R.string.no_network);
            return;
        }

        AppPreferences.getInstance().setCameraAutoUpload(true);
        // The setting is saved even when the backup is not ready; only the immediate start is
        // skipped.
        if (AlbumBackupUtils.INSTANCE.isReady()) {
            AlbumBackupService.Companion.startBackup(false);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    final NorravioCameraUpload activity;
}
