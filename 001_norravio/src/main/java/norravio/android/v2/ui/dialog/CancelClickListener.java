/*
 * Cancel button handler: it notifies the dialog's listener of cancellation, if one is set, and
 * then dismisses the dialog.
 */
package norravio.android.v2.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    CancelClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) dialog.listener.onCancel();
        dialog.dismiss();
    }
}
