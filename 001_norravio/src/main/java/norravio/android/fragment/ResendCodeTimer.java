/*
 * Countdown that drives the owning SmsAuthDialog's resend button. On each tick the label shows the
 * seconds remaining. When the countdown finishes, the plain resend text returns and the button is
 * enabled again.
 */
package norravio.android.fragment;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.R;

class ResendCodeTimer extends CountDownTimer {
    final SmsAuthDialog owner;

    ResendCodeTimer(SmsAuthDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = dialog;
    }

    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so 59,500 ms left shows as 59.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        this.owner.resendButton.setText(this.owner.getString(R.string.resend_in_seconds, new Object[]{seconds}));
    }

    public void onFinish() {
        this.owner.resendButton.setText(R.string.resend);
        this.owner.resendButton.setEnabled(true);
    }
}
