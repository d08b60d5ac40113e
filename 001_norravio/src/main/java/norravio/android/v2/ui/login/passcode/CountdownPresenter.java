/*
 * Runs the resend countdown for a passcode view. On the first subscribe it disables resend and
 * starts a one-minute timer, whose ResendCountDownTimer callbacks update the view each second and
 * re-enable resend when it ends. A passcode that passes CryptoUtils.isMatchingName is forwarded to
 * the view and the dialog is dismissed; otherwise the view's resendCode is called.
 */
package norravio.android.v2.ui.login.passcode;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.utils.CryptoUtils;

public class CountdownPresenter implements PasscodePresenter {
    /**
     * The timer starts only once for each presenter; a later subscribe only shows the title again.
     */
    private boolean firstSubscribe = true;
    private CountDownTimer timer;
    private final String title;
    final PasscodeView view;

    public CountdownPresenter(PasscodeView view) {
        this(view, null);
    }

    public CountdownPresenter(PasscodeView view, String title) {
        this.view = view;
        this.title = title;
        // Registering here lets a caller create the presenter and drop the reference, as
        // PasscodeDialogFragment.onCreate does.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        if (this.firstSubscribe) {
            this.view.setResendEnabled(false);
            startTimer();
            this.firstSubscribe = false;
        }
        if (this.title != null) {
            this.view.showTitle(this.title);
        }
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void verifyPasscode(String passcode) {
        if (CryptoUtils.isMatchingName(passcode)) {
            this.view.verifyPasscode(passcode);
            this.view.dismissDialog();
            return;
        }
        this.view.resendCode();
    }

    @Override
    public void resendCode() {
        this.view.setResendEnabled(false);
        // Stopping first drops the old timer, so startTimer builds a new one that counts the full
        // 60 seconds again.
        stopTimer();
        startTimer();
    }

    private void startTimer() {
        if (this.timer == null) {
            this.timer = new ResendCountDownTimer(this, TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1));
        }
        this.timer.start();
    }

    @Override
    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
