/*
 * Submits the login form when Enter is pressed, acting on key-down only and consuming that event;
 * other keys pass through to the field.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class SubmitOnEnterListener implements View.OnKeyListener {
  final LoginFragment loginFragment;

  SubmitOnEnterListener(LoginFragment loginFragment) {
    this.loginFragment = loginFragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() ==
            KeyEvent.ACTION_DOWN)) {
      loginFragment.login();
      return true;
    }

    return false;
  }
}
