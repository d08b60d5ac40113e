package norravio.android.fragment;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.R;

class ResendCountDownTimer extends CountDownTimer {
    final VerificationCodeFragment fragment;

    ResendCountDownTimer(VerificationCodeFragment verificationCodeFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = verificationCodeFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        this.fragment.resendButton.setText(this.fragment.getString(R.string.resend_in_seconds, Long.valueOf(seconds)));
    }

    @Override
    public void onFinish() {
        this.fragment.resendButton.setText(R.string.resend);
        this.fragment.resendButton.setEnabled(true);
    }
}
