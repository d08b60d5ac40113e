/*
 * Dialog button listener whose click only dismisses the dialog interface that received it,
 * whichever button index was pressed.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialogFragment dialog;

    DismissClickListener(NetworkErrorDialogFragment networkErrorDialogFragment) {
        dialog = networkErrorDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
