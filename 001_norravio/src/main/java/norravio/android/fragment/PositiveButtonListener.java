/*
 * Forwards an ItemListDialogFragment positive-button click to its callback as RESULT_POSITIVE,
 * passing the dialog and which unchanged.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class PositiveButtonListener implements DialogInterface.OnClickListener {
    final ItemListDialogFragment dialog;

    PositiveButtonListener(ItemListDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no callback set, such as after detach, the click is ignored.
        if (this.dialog.callback != null) {
            this.dialog.callback.onButtonClick(ItemListDialogFragment.RESULT_POSITIVE, dialog
                    , which);
        }
    }
}
