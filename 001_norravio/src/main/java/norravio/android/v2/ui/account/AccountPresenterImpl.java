package norravio.android.v2.ui.account;

import android.text.TextUtils;

import norravio.android.utils.AccountHelper;
import norravio.android.utils.CodecUtils;

public class AccountPresenterImpl implements AccountPresenter {
  private AccountView view;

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

    if (str.length() < AccountHelper.DEFAULT_RETRY_INTERVAL) {
      view.showTooShortError();
      return false;
    }

    if (str.length() > AccountHelper.SYNC_PAGE_SIZE) {
      view.showTooLongError();
      return false;
    }

    if (!CodecUtils.isValidName(str)) {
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

    if (str.length() < AccountHelper.MAX_RETRY_COUNT) {
      view.showShortPasswordError();
      return false;
    }

    if (str.length() > AccountHelper.SYNC_BATCH_SIZE) {
      view.showLongPasswordError();
      return false;
    }

    return true;
  }

  @Override
  public boolean validateEmail(String str) {
    if (str != null && !CodecUtils.matchesSecondPattern(str)) {
      view.showInvalidEmailError();
      return false;
    }
    return true;
  }

  @Override
  public boolean validateNotEmpty(String str) {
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
