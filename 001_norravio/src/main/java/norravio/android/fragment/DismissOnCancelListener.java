package norravio.android.fragment;

import android.content.DialogInterface;

// Notifies the owner's listener when the dialog is canceled
class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final FileNameDialogFragment owner;

    DismissOnCancelListener(FileNameDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.listener.onCancel();
    }
}
