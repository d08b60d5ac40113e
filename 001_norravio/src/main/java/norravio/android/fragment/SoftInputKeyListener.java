/*
 * Key handler for the search dialog: for key code 84 it sets the window's soft input state to
 * hidden and consumes the event; every other key passes through.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class SoftInputKeyListener implements android.view.View.OnKeyListener {
  SoftInputKeyListener(SearchDialogFragment searchDialogFragment, Window window) {
    this.fragment = searchDialogFragment;
    this.window = window;
  }

  public boolean onKey(View view, int i, KeyEvent event) {
    // Both key-down and key-up of that key are consumed, because the event's action is not
    // checked.
    if (i == 84) {
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      return true;
    } else {
      return false;
    }
  }

  final SearchDialogFragment fragment;
  final Window               window;
}
