/*
 * Sends taps on the verify button to the presenter, which validates the phone and passcode before
 * asking the host to verify.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class VerifyButtonClickListener implements View.OnClickListener {

    final VerifyPhoneFragment fragment;

    VerifyButtonClickListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onPhoneSubmit();
    }
}
