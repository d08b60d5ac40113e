/*
 * Click handler that only dismisses the email input dialog it was built with, discarding whatever
 * was typed.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

class EmailCancelListener implements View.OnClickListener {
    final EmailInputDialog dialog;

    EmailCancelListener(EmailInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
