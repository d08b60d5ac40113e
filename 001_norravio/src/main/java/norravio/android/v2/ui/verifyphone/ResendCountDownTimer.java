/*
 * Drives the resend button's countdown: it shows the whole seconds left on each tick, then
 * restores the resend label and enables the button when it finishes.
 */
package norravio.android.v2.ui.verifyphone;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ResendCountDownTimer extends CountDownTimer {

    final VerifyPhonePresenterImpl presenter;

    ResendCountDownTimer(VerifyPhonePresenterImpl presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so 45900 ms left is shown as 45.
        long s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        presenter.view.showResendCountdown(s);
    }

    @Override
    public void onFinish() {
        presenter.view.setResendEnabled(true);
        presenter.view.showResendLabel();
    }
}
