/*
 * Handles the negative button of an ActionDialog: it calls the dialog's listener, if one is set,
 * and then dismisses the dialog, so the dialog closes even without a listener.
 */
package norravio.android.v2.ui.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    NegativeClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onNegativeClick();
        }
        dialog.dismiss();
    }
}
