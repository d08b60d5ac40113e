/*
 * Sends taps on the resend button to the presenter, which validates the number and starts the
 * countdown.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final VerifyPhoneFragment fragment;

    ResendClickListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onResendClicked();
    }
}
