/*
 * Passes a dialog's cancel event on to a FileActionTask by calling its cancel with false.
 */
package norravio.android.delegate;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final FileActionTask task;

    CancelDialogListener(FileActionTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(false);
    }
}
