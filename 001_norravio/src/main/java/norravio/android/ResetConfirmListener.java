/*
 * Handles confirmation of the sync reset dialog. It dismisses the dialog, checks only the reset
 * choice and applies it, refreshes document provider roots on KitKat or later, and then starts a
 * background logout.
 */
package norravio.android;

import android.content.DialogInterface;

import norravio.android.provider.NorravioCloudProvider;
import norravio.android.utils.LogoutTask;
import norravio.android.utils.VersionUtils;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final SyncSettingsPanel panel;

    ResetConfirmListener(SyncSettingsPanel syncSettingsPanel) {
        this.panel = syncSettingsPanel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.panel.activity.firstChoice.setChecked(false);
        this.panel.activity.secondChoice.setChecked(false);
        this.panel.activity.resetChoice.setChecked(true);
        this.panel.activity.applySelection();
        // The roots are refreshed only where isAtLeastKitKat holds; the logout runs on every
        // version.
        if (VersionUtils.isAtLeastKitKat()) {
            NorravioCloudProvider.notifyRootsChanged(this.panel.activity);
        }
        new LogoutTask(this.panel.activity).execute(new Void[0]);
    }
}
