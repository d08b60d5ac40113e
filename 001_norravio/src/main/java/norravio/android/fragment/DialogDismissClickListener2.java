package norravio.android.fragment;

import android.content.DialogInterface;

class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
    final ConnectionErrorDialogFragment fragment;

    DialogDismissClickListener2(ConnectionErrorDialogFragment connectionErrorDialogFragment) {
        this.fragment = connectionErrorDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
