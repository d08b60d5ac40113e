/*
 * Counts down until a code may be resent, reporting whole seconds left to the presenter's view.
 * When time runs out, it re-enables resend and resets the shown countdown.
 */
package norravio.android.v2.ui.verifyregphone;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ResendTimer extends CountDownTimer {
    final TeamTrialPresenter presenter;

    ResendTimer(TeamTrialPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates, so 4999 ms left shows as 4.
        long current = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        presenter.view.updateCountdown(current);
    }

    @Override
    public void onFinish() {
        presenter.view.setResendEnabled(true);
        presenter.view.resetCountdown();
    }
}
