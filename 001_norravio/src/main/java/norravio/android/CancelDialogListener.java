/*
 * Cancels the signup operation held by the given SignupTask whenever the dialog it is attached to
 * is cancelled.
 */
package norravio.android;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final SignupTask dialog;

    CancelDialogListener(SignupTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.signup.cancel();
    }

}
