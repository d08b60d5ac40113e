/*
 * Runs an SMS passcode dialog, accepting or rejecting typed codes and controlling a one-minute
 * resend countdown. The constructor registers the presenter with the view. The first subscribe
 * disables resend and starts the countdown, whose finish re-enables resend through the same view.
 * resendCode and stopTimer discard the current timer, so each restart runs on a new
 * PasscodeCountdown.
 */
package norravio.android.v2.ui.login.passcode;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.utils.StringHelper;

public class SmsPasscodePresenter implements PasscodePresenter {
    private CountDownTimer timer;
    final PasscodeDialogView view;
    private boolean firstLoad = true;
    private final String phone;

    @Override
    public void subscribe() {
        // Only the first subscribe starts the countdown; later calls just show the phone again,
        // and only when one was given.
        if (this.firstLoad) {
            this.view.setResendEnabled(false);
            startCountdown();
            this.firstLoad = false;
        }
        String str = this.phone;
        if (str != null) {
            this.view.showMessage(str);
        }
    }

    @Override
    public void unsubscribe() {
    }

    public SmsPasscodePresenter(PasscodeDialogView view) {
        this(view, null);
    }

    public SmsPasscodePresenter(PasscodeDialogView view, String phone) {
        this.view = view;
        this.phone = phone;
        view.setPresenter(this);
    }

    @Override
    public void verifyPasscode(String code) {
        if (StringHelper.matchesPathPattern(code)) {
            this.view.notifyPasscode(code);
            this.view.dismissDialog();
            return;
        }
        this.view.showInvalidCode();
    }

    @Override
    public void resendCode() {
        this.view.setResendEnabled(false);
        stopTimer();
        startCountdown();
    }

    private void startCountdown() {
        // A timer is created only when none exists, running 60,000 ms with 1,000 ms ticks.
        if (this.timer == null) {
            this.timer = new PasscodeCountdown(this, TimeUnit.MINUTES.toMillis(1L), TimeUnit.SECONDS.toMillis(1L));
        }
        this.timer.start();
    }

    @Override
    public void stopTimer() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.timer = null;
        }
    }
}
