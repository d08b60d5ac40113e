/*
 * Routes the Enter key in the two-factor passcode field to the dialog's confirm listener, firing
 * on key-down only and consuming the event.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class TwoFactorEnterKeyListener implements View.OnKeyListener {
  final TwoFactorAuthDialog   dialog;
  final View.OnClickListener keyListener;

  TwoFactorEnterKeyListener(TwoFactorAuthDialog twoFactorAuthDialog,
                                   View.OnClickListener keyListener) {
    this.dialog      = twoFactorAuthDialog;
    this.keyListener = keyListener;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Returning false for other keys lets the field handle normal typing.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
            KeyEvent.ACTION_DOWN) {
      keyListener.onClick(v);
      return true;
    }

    return false;
  }
}
