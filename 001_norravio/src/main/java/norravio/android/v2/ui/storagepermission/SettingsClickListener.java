/*
 * Handles the settings link of StoragePermissionDialogFragment: it notifies the dialog's listener
 * if one is set, then dismisses the dialog either way.
 */
package norravio.android.v2.ui.storagepermission;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final StoragePermissionDialogFragment dialog;

    SettingsClickListener(StoragePermissionDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSettingsClick();
        }
        dialog.dismiss();
    }
}
