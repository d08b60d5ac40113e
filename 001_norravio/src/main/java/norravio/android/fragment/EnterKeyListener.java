/*
 * Key handler for the text-entry dialog that treats Enter like a click: on key-down it runs the
 * given click listener once and consumes the event. Other keys, and Enter's key-up, pass through
 * unhandled.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements android.view.View.OnKeyListener {
  EnterKeyListener(TextEntryDialog textEntryDialog, android.view.View.OnClickListener onClickListener) {
    this.dialog = textEntryDialog;
    this.onClickListener = onClickListener;
  }

  public boolean onKey(View view, int i, KeyEvent event) {
    if (i == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
      onClickListener.onClick(view);
      return true;
    } else {
      return false;
    }
  }

  final TextEntryDialog dialog;
  final android.view.View.OnClickListener onClickListener;
}
