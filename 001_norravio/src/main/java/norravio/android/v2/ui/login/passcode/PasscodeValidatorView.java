/*
 * View side of the passcode validator: it shows an error or a hint and receives passcodes that
 * pass the check.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

public interface PasscodeValidatorView extends BaseDialogView<PasscodeValidatorPresenter> {
    void showError();

    void showSubmitHint();

    void validatePasscode(String passcode);
}
