/*
 * Presenter contract for passcode views, implemented by CountdownPresenter; the views call
 * stopTimer from onDestroy.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface PasscodePresenter extends BasePresenter {
    void verifyPasscode(String passcode);

    void resendCode();

    void stopTimer();
}
