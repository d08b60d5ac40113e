/*
 * Handles the three outcomes of a captcha shown by the phone verification fragment, reading and
 * changing that fragment's fields directly. Every outcome hides the captcha view, but only success
 * requests a code.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.signup.SignupCallbacks;

class CaptchaCallback implements SignupCallbacks {
    final VerifyRegPhoneFragment fragment;
    CaptchaCallback(VerifyRegPhoneFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * The fragment's presenter must be a RegPhonePresenter or this cast throws. The number is sent
     * exactly as currently typed.
     */
    @Override
    public void onCaptchaSuccess(String ticket, String randStr) {
        fragment.captchaView.setVisibility(View.INVISIBLE);
        ((RegPhonePresenter) fragment.mPresenter)
                .sendCodeWithTicket(fragment.countryCode.getCode(),
                        fragment.phoneNumberInput.getText().toString(),
                        ticket,
                        randStr);
    }

    @Override
    public void onCaptchaCancel() {
        fragment.captchaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptchaError(String errorMessage) {
        fragment.captchaView.setVisibility(View.INVISIBLE);
        ToastHelper.getInstance().showMessage(errorMessage);
    }
}
