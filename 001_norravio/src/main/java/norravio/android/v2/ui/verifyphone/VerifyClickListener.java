/*
 * Click handler that casts the fragment's presenter to the verification actions and submits
 * verification; a presenter of another type would throw ClassCastException.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final VerifyPhoneFragment fragment;

    VerifyClickListener(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        ((VerifyPhoneActions) this.fragment.mPresenter).submitVerification();
    }
}
