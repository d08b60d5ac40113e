/*
 * Callbacks the registration presenter uses to report each rejected username, password or email
 * value, one method per failing rule.
 */
package norravio.android.v2.ui.register;

import io.zalmedor.appchooser.ui.base.BaseView;

public interface RegisterView extends BaseView<RegisterPresenter> {

    void showEmptyUsername();

    void showUsernameTooShort();

    void showUsernameTooLong();

    void showInvalidUsername();

    void showEmptyPassword();

    void showPasswordTooShort();

    void showPasswordTooLong();

    void showInvalidEmail();
}
