/*
 * Countdown timer that drives the resend state of an SMS passcode dialog through the presenter's
 * view. Each tick shows the remaining whole seconds, and finishing re-enables the resend control.
 */
package norravio.android.v2.ui.login.passcode;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class PasscodeCountdown extends CountDownTimer {
    final SmsPasscodePresenter presenter;

    PasscodeCountdown(SmsPasscodePresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates toward zero; e.g. 59,400 ms left shows 59.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        presenter.view.showCountdown(seconds);
    }

    @Override
    public void onFinish() {
        presenter.view.setResendEnabled(true);
    }
}
