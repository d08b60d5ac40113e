/*
 * Forwards a dialog cancel to the owning progress fragment's listener as onProgressCanceled,
 * reading the listener when the cancel happens.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final CancelableProgressDialogFragment owner;


    DialogCancelListener2(CancelableProgressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.listener.onProgressCanceled();
    }
}
