/*
 * Validates account form fields and reports each failure to an AccountView before returning false.
 * The presenter and view are tied together at construction, and every check calls back into that
 * view. Only the first failing condition in a method is reported.
 */
package norravio.android.v2.ui.account;

import android.text.TextUtils;

import norravio.android.utils.AccountHelper;
import norravio.android.utils.StringHelper;
import norravio.android.utils.StringUtils;

public class AccountPresenterImpl implements AccountPresenter {
  private AccountView view;

  /**
   * Registers this presenter with the view right away, so the view must be non-null and holds its
   * presenter from construction on.
   */
  public AccountPresenterImpl(AccountView view) {
    this.view = view;
    view.setPresenter(this);
  }

  @Override
  public boolean validateName(String str) {
    if (TextUtils.isEmpty(str)) {
      view.showEmptyError();
      return false;
    }

    if (str.length() < AccountHelper.MIN_NAME_LENGTH) {
      view.showTooShortError();
      return false;
    }

    if (str.length() > AccountHelper.MAX_NAME_LENGTH) {
      view.showTooLongError();
      return false;
    }

    if (!StringUtils.isValidEmail(str)) {
      view.showInvalidCharError();
      return false;
    }

    return true;
  }

  @Override
  public boolean validatePassword(String str) {
    if (TextUtils.isEmpty(str)) {
      view.showEmptyPasswordError();
      return false;
    }

    if (str.length() < AccountHelper.MIN_NAME_LENGTH) {
      view.showShortPasswordError();
      return false;
    }

    if (str.length() > AccountHelper.MAX_PASSWORD_LENGTH) {
      view.showLongPasswordError();
      return false;
    }

    return true;
  }

  @Override
  public boolean validateEmail(String str) {
    // A null string skips the match and returns true with no error shown, so null must be rejected
    // by validateNotEmpty.
    if (str != null && !StringHelper.matchesPathPattern(str)) {
      view.showInvalidEmailError();
      return false;
    }
    return true;
  }

  @Override
  public boolean validateNotEmpty(String str) {
    // Both null and the empty string fail here and raise showEmptyEmailError.
    if (str == null || str.isEmpty()) {
      view.showEmptyEmailError();
      return false;
    }
    return true;
  }

  @Override
  public void subscribe() {}

  @Override
  public void unsubscribe() {}
}
