/*
 * Checks user-entered name, password and email text. On the first rule that fails, it tells the
 * view which error to show and returns false. The constructor registers itself with the view
 * through setPresenter, and subscribe and unsubscribe do nothing.
 */
package norravio.android.v2.ui.validation;

import android.text.TextUtils;

import norravio.android.utils.AccountHelper;
import norravio.android.utils.StringHelper;

/**
 * 输入合法性校验实现
 */
public class ValidationPresenterImpl implements ValidationPresenter {
    private ValidationView view;


    public ValidationPresenterImpl(ValidationView view) {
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
    public boolean validateUsername(String text) {
        // Rules are checked in the order empty, too short, too long, bad format, and only the
        // first failure is reported. Both length bounds are inclusive, so a length equal to
        // MIN_NAME_LENGTH or MAX_NAME_LENGTH passes.
        if (TextUtils.isEmpty(text)) {
            view.showEmptyName();
            return false;
        }
        if (text.length() < AccountHelper.MIN_NAME_LENGTH) {
            view.showShortName();
            return false;
        }
        if (text.length() > AccountHelper.MAX_NAME_LENGTH) {
            view.showLongName();
            return false;
        }
        if (!StringHelper.isValidName(text)) {
            view.showInvalidName();
            return false;
        }
        return true;
    }

    @Override
    public boolean validatePassword(String pas) {
        if (TextUtils.isEmpty(pas)) {
            view.showEmptyPassword();
            return false;
        }
        // Passwords get the same empty and inclusive length checks as names, with no check on
        // which characters are used.
        if (pas.length() < AccountHelper.MIN_PASSWORD_LENGTH) {
            view.showShortPassword();
            return false;
        }
        if (pas.length() > AccountHelper.MAX_PASSWORD_LENGTH) {
            view.showLongPassword();
            return false;
        }
        return true;

    }

    @Override
    public boolean validateEmail(String email) {
        // A null email passes. Any non-null text must pass StringHelper.matchesPathPattern.
        if (email != null && !StringHelper.matchesPathPattern(email)) {
            view.showInvalidEmail();
            return false;
        }
        return true;
    }

    @Override
    public boolean validateNotEmpty(String text) {
        // A null or empty value is reported through showEmptyEmail, whatever field it came from.
        if (text == null || text.isEmpty()) {
            view.showEmptyEmail();
            return false;
        }

        return true;
    }
}
