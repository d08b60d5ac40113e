package norravio.android.v2.ui.login.verify;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.utils.StringHelper;

public class SmsPresenterImpl implements SmsPresenter {
    private final String phone;
    final SmsView view;
    private boolean firstRun;
    private CountDownTimer countdownTimer;

    public SmsPresenterImpl(SmsView view, String phone) {
        firstRun = true;

        this.view = view;
        this.phone = phone;
        view.setPresenter(this);
    }

    public SmsPresenterImpl(SmsView view) {
        this(view, null);
    }

    @Override
    public void subscribe() {
        if (firstRun) {
            view.setResendEnabled(false);
            startCountdown();
            firstRun = false;
        }

        if (phone != null) {
            view.showPhone(phone);
        }
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void verifyCode(String code) {
        if (StringHelper.matchesPathPattern(code)) {
            view.onVerified(code);
            view.dismissDialog();
        } else {
            view.showInvalidCode();
        }
    }

    @Override
    public void resendCode() {
        view.setResendEnabled(false);
        stopCountdown();
        startCountdown();
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new ResendCountDownTimer(this,
                    TimeUnit.MINUTES.toMillis(1),
                    TimeUnit.SECONDS.toMillis(1));
        }

        countdownTimer.start();
    }

    @Override
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
