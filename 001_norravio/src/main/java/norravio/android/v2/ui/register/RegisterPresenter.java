/*
 * Presenter contract for registration form checks; each returns whether its field value passes.
 */
package norravio.android.v2.ui.register;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter {

    boolean validateUsername(String username);

    boolean validatePassword(String password);

    boolean validateEmail(String email);
}
