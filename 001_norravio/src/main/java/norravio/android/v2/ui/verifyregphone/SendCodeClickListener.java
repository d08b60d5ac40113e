/*
 * Click handler that reads the selected country code and the typed number from the fragment and
 * hands them to the presenter's sendCode.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {

    final VerifyRegPhoneFragment view;

    SendCodeClickListener(VerifyRegPhoneFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // When ensurePrivacyAgreed returns true, the click ends here and no code is requested;
        // mPresenter must be a RegPhonePresenter for the cast below.
        if (view.ensurePrivacyAgreed()) {
            return;
        }

        ((RegPhonePresenter)view.mPresenter)
                .sendCode(
                        view.countryCode.getCode(),
                        view.phoneNumberInput.getText().toString());
    }
}
