/*
 * Relays CountDownTimer callbacks to the presenter's view: the remaining seconds on each tick, and
 * re-enabled resend at the end.
 */
package norravio.android.v2.ui.login.passcode;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ResendCountDownTimer extends CountDownTimer {
    final CountdownPresenter presenter;

    ResendCountDownTimer(CountdownPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so 59,400 ms shows as 59.
        this.presenter.view.showResendCountdown(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        this.presenter.view.setResendEnabled(true);
    }
}
