/*
 * Presenter contract for the code dialog: the base lifecycle plus verifyCode.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface DialogPresenter extends BasePresenter {
    void verifyCode(String str);
}
