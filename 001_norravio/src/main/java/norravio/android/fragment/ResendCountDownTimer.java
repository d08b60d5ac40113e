package norravio.android.fragment;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.R;

class ResendCountDownTimer extends CountDownTimer {
    final SmsAuthDialog fragment;

    ResendCountDownTimer(SmsAuthDialog resendFragment, long l, long l2) {
        super(l, l2);
        this.fragment = resendFragment;
    }

    @Override
    public void onTick(long l) {
        // Remaining milliseconds are truncated to whole seconds, so 4999 ms shows 4.
        l = TimeUnit.MILLISECONDS.toSeconds(l);
        this.fragment.resendButton.setText(this.fragment.getString(R.string.resend_in_seconds, l));
    }

    @Override
    public void onFinish() {
        this.fragment.resendButton.setText(R.string.resend);
        this.fragment.resendButton.setEnabled(true);
    }
}
