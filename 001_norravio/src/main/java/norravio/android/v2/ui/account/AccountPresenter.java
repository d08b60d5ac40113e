/*
 * Declares the boolean checks an account form runs on input strings; each returns true when the
 * string passes.
 */
package norravio.android.v2.ui.account;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface AccountPresenter extends BasePresenter {
  boolean validateNotEmpty(String str);

  boolean validateEmail(String str);

  boolean validatePassword(String str);

  boolean validateName(String str);
}
