/*
 * Forwards a dialog cancel to the owning fragment's listener as onDialogCanceled.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CancelableDialogFragment owner;


    DialogCancelListener(CancelableDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The owner's listener is read when the cancel happens, so one set after construction is
        // used.
        owner.listener.onDialogCanceled();
    }
}
