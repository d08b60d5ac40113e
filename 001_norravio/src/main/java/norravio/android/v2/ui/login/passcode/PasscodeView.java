/*
 * Callbacks CountdownPresenter uses to drive a passcode screen: resend state, the countdown, the
 * title, accepted passcodes, and resendCode after a failed check.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

public interface PasscodeView extends BaseDialogView<PasscodePresenter> {
    void resendCode();

    void setResendEnabled(boolean enabled);

    void showResendCountdown(long seconds);

    void showTitle(String title);

    void verifyPasscode(String passcode);
}
