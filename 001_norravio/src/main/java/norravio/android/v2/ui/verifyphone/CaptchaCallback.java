/*
 * Handles the three outcomes of the captcha shown by the phone verification fragment. Every
 * outcome hides the captcha view. On success, the presenter is also asked to submit signup with
 * the two returned strings. On error, the message is shown as a toast.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.signup.SignupCallbacks;

class CaptchaCallback implements SignupCallbacks {
    final VerifyPhoneFragment fragment;

    CaptchaCallback(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onCaptchaSuccess(String ticket, String randStr) {
        this.fragment.captchaView.setVisibility(View.INVISIBLE);
        ((VerifyPhoneActions) this.fragment.mPresenter).submitSignup(ticket, randStr);
    }

    @Override
    public void onCaptchaCancel() {
        this.fragment.captchaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptchaError(String s) {
        this.fragment.captchaView.setVisibility(View.INVISIBLE);
        ToastHelper.getInstance().show(s);
    }
}
