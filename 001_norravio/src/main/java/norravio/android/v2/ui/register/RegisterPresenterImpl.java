/*
 * Validates registration fields against AccountHelper's length limits and CryptoUtils' name
 * checks. For each field it reports the first failing rule to the view and returns false, or
 * returns true when every rule passes. It holds no subscriptions, so subscribe and unsubscribe do
 * nothing.
 */
package norravio.android.v2.ui.register;

import android.text.TextUtils;

import norravio.android.utils.AccountHelper;
import norravio.android.utils.CryptoUtils;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView view;

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public boolean validateUsername(String username) {
        // Checks run in the order empty, too short, too long, then character rules. With a minimum
        // of 3, a 2-character name reports only too-short.
        if (TextUtils.isEmpty(username)) {
            view.showEmptyUsername();
        } else if (username.length() < AccountHelper.MIN_NAME_LENGTH) {
            view.showUsernameTooShort();
        } else if (username.length() > AccountHelper.MAX_NAME_LENGTH) {
            view.showUsernameTooLong();
        } else if (!CryptoUtils.isValidName(username)) {
            view.showInvalidUsername();
        } else return true;
        return false;
    }

    @Override
    public boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.showEmptyPassword();
        } else if (password.length() < AccountHelper.MIN_PASSWORD_LENGTH) {
            view.showPasswordTooShort();
        } else if (password.length() > AccountHelper.MAX_PASSWORD_LENGTH) {
            view.showPasswordTooLong();
        } else return true;
        return false;
    }

    @Override
    public boolean validateEmail(String email) {
        // A null email passes; only a non-null value that fails isMatchingName is rejected.
        if (email != null && !CryptoUtils.isMatchingName(email)) {
            view.showInvalidEmail();
            return false;
        }
        return true;
    }
}
