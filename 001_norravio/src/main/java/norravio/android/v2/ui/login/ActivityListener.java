/*
 * Forwards captcha outcomes from the login screen's captcha view to the screen and its presenter.
 * Every outcome hides the captcha view, and a failure shows its message as a toast. A success
 * reads the current email, password and passcode fields and starts a login with the returned
 * ticket.
 */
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
    public void onCaptchaCancel() {
        activity.captchaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptchaSuccess(String captchaTicket, String captchaCode) {
        activity.captchaView.setVisibility(View.INVISIBLE);
        // A field that was never set yields null instead of throwing, so login receives null for
        // each untouched input.
        String username = activity.email == null ? null : activity.email.toString();
        String password = activity.password == null ? null : activity.password.toString();
        String passcode = activity.passcode == null ? null : activity.passcode.toString();
        activity.presenter.login(username, password, passcode, captchaTicket);
    }

    @Override
    public void onCaptchaError(String message) {
        activity.captchaView.setVisibility(View.INVISIBLE);
        ToastHelper.getInstance().showToast(message);
    }
}
