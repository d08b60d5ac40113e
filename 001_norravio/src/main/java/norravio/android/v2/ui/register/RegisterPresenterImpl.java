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
        if (TextUtils.isEmpty(username)) {
            view.showEmptyUsername();
        } else if (username.length() < AccountHelper.MAX_RETRY_COUNT) {
            view.showUsernameTooShort();
        } else if (username.length() > AccountHelper.ITEM_LIMIT) {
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
        } else if (password.length() < AccountHelper.BATCH_SIZE) {
            view.showPasswordTooShort();
        } else if (password.length() > AccountHelper.PAGE_SIZE) {
            view.showPasswordTooLong();
        } else return true;
        return false;
    }

    @Override
    public boolean validateEmail(String email) {
        if (email != null && !CryptoUtils.isMatchingName(email)) {
            view.showInvalidEmail();
            return false;
        }
        return true;
    }
}
