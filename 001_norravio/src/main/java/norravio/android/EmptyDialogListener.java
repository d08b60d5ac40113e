/*
 * Dialog button listener whose click does nothing, so the dialog's own default button handling is
 * the only effect.
 */
package norravio.android;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final ClearCachePreferenceClickListener dialog;

    EmptyDialogListener(ClearCachePreferenceClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
