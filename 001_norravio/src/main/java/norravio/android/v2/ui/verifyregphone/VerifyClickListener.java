/*
 * Click handler that asks the presenter to verify the phone number, using the selected country
 * code and the phone text read at click time. It does nothing when ensurePrivacyAgreed returns
 * true.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final VerifyRegPhoneFragment fragment;

    VerifyClickListener(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.ensurePrivacyAgreed()) {
            return;
        }
        this.fragment.mPresenter.verifyCode(this.fragment.selectedCountryCode.getCode(), this.fragment.phoneEditText.getText().toString());
    }
}
