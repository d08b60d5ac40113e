/*
 * Handles the positive button of an ActionDialog: it calls the dialog's listener, if one is set,
 * and then dismisses the dialog, so the dialog closes even without a listener.
 */
package norravio.android.v2.ui.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    PositiveClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onPositiveClick();
        }
        dialog.dismiss();
    }
}
