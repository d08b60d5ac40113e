/*
 * Confirm button handler: it notifies the dialog's listener of confirmation, if one is set, and
 * then dismisses the dialog.
 */
package norravio.android.v2.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    ConfirmClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) dialog.listener.onConfirm();
        dialog.dismiss();
    }
}
