/*
 * Click listener that forwards every click to the SMS dialog's startResendCountdown and ignores
 * which view was clicked.
 */
package norravio.android.fragment;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    final SmsAuthDialog dialog;

    ButtonClickListener2(SmsAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startResendCountdown();
    }
}
