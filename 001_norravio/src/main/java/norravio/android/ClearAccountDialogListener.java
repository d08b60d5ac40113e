/*
 * When the clear-account dialog is confirmed, it is dismissed, the cloud provider is told that its
 * roots changed, and a LogoutTask is started with the host's preferences.
 */
package norravio.android;

import android.content.DialogInterface;

import norravio.android.provider.NorravioCloudProvider;
import norravio.android.utils.LogoutTask;

class ClearAccountDialogListener implements DialogInterface.OnClickListener {
    final LogoutPreferenceClickListener host;

    ClearAccountDialogListener(LogoutPreferenceClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        NorravioCloudProvider.notifyRootsChanged(this.host.preferences);
        new LogoutTask(this.host.preferences).execute(new Void[0]);
    }
}
