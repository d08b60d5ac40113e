/*
 * Click handler that asks the fragment's presenter to register, reading the selected country code
 * and the phone and code edit texts at click time.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final VerifyRegPhoneFragment fragment;

    RegisterClickListener(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        // When ensurePrivacyAgreed returns true, the click ends here without any registration
        // request.
        if (this.fragment.ensurePrivacyAgreed()) {
            return;
        }
        this.fragment.mPresenter.registerAccount(this.fragment.selectedCountryCode.getCode(), this.fragment.phoneEditText.getText().toString(), this.fragment.codeEditText.getText().toString());
    }
}
