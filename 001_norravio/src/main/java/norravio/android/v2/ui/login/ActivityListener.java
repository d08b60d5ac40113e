package norravio.android.v2.ui.login;

import android.view.View;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.signup.SignupCallbacks;

class ActivityListener implements SignupCallbacks {
    final LoginActivity activity;

    ActivityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSignupSuccess(String captchaTicket, String captchaCode) {
        activity.progressView.setVisibility(View.INVISIBLE);
        String username = activity.usernameInput == null ? null : activity.usernameInput.toString();
        String phone = activity.passwordInput == null ? null : activity.passwordInput.toString();
        String countryCode = activity.regionInput != null ? activity.regionInput.toString() : null;
        activity.presenter.login(username, phone, countryCode, captchaTicket, captchaCode);
    }

    @Override
    public void onSignupError(String message) {
        activity.progressView.setVisibility(View.INVISIBLE);
        ToastHelper.getInstance().showToast(message);
    }
}
