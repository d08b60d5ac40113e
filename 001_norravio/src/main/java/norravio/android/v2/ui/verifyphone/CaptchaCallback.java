package norravio.android.v2.ui.verifyphone;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.signup.SignupCallbacks;

class CaptchaCallback implements SignupCallbacks {
    final VerifyPhoneFragment fragment;

    CaptchaCallback(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onCaptchaSuccess(String ticket, String randStr) {
        this.fragment.captchaView.setVisibility(4);
        ((VerifyPhoneActions) this.fragment.mPresenter).submitSignup(ticket, randStr);
    }

    @Override
    public void onCaptchaCancel() {
        this.fragment.captchaView.setVisibility(4);
    }

    @Override
    public void onCaptchaError(String s) {
        this.fragment.captchaView.setVisibility(4);
        ToastHelper.getInstance().show(s);
    }
}
