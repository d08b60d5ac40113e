/*
 * One-shot countdown that reports the remaining whole seconds to the view on each tick. When it
 * ends, it re-enables resending and notifies the view.
 */
package norravio.android.v2.ui.verifyregphone;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ResendCountDownTimer extends CountDownTimer {
    final VerifyRegPhonePresenter presenter;

    ResendCountDownTimer(VerifyRegPhonePresenter verifyRegPhonePresenter, long j, long j2) {
        super(j, j2);
        this.presenter = verifyRegPhonePresenter;
    }

    @Override
    public void onTick(long j) {
        // toSeconds truncates, so 59,400 ms remaining is shown as 59.
        this.presenter.view.updateCountDown(TimeUnit.MILLISECONDS.toSeconds(j));
    }

    @Override
    public void onFinish() {
        this.presenter.view.setResendEnabled(true);
        this.presenter.view.onCountDownFinished();
    }
}
