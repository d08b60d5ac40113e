/*
 * Contract for presenters that check a typed passcode; the Enter-key and submit listeners call it.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface PasscodeValidatorPresenter extends BasePresenter {
    void validatePasscode(String passcode);
}
