/*
 * View contract for passcode dialogs driven by PasscodePresenter: invalid-code feedback, countdown
 * display, messages, toggling resend, and handing back an accepted passcode.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

public interface PasscodeDialogView extends BaseDialogView<PasscodePresenter> {
    void showInvalidCode();
    void showCountdown(long rest);
    void showMessage(String msg);
    void setResendEnabled(boolean enabled);
    void notifyPasscode(String passcode);
}
