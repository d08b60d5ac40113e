/*
 * When the dialog is cancelled, it forwards the cancel to the signup owned by the given
 * SignupTask.
 */
package norravio.android;

import android.content.DialogInterface;

class ExplorerCancelDialogListener implements DialogInterface.OnCancelListener {
    final SignupTask task;

    ExplorerCancelDialogListener(SignupTask signupTask) {
        task = signupTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reaches through the task's signup field, so that field must be set before the dialog can
        // be cancelled.
        task.signup.cancelSignup();
    }
}
