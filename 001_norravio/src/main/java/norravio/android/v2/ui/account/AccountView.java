/*
 * Error callbacks that AccountPresenterImpl invokes, one per failed validation case. Each
 * validation call triggers at most one of them.
 */
package norravio.android.v2.ui.account;

import io.zalmedor.appchooser.ui.base.BaseView;

public interface AccountView extends BaseView<AccountPresenter> {
  void showInvalidEmailError();

  void showTooShortError();

  void showLongPasswordError();

  void showInvalidCharError();

  void showEmptyPasswordError();

  void showEmptyError();

  void showTooLongError();

  void showShortPasswordError();

  void showEmptyEmailError();
}
