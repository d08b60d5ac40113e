/*
 * Click listener that holds a settings panel and lets the dialog click pass without any action.
 */
package norravio.android;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SyncSettingsPanel panel;

    EmptyDialogClickListener(SyncSettingsPanel settingsPanel) {
        panel = settingsPanel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
