/*
 * Dialog that lets its AddMenuDialogFragment owner see each touch first. When interceptTouchEvent
 * returns true, the event counts as consumed and the dialog's normal dispatch is skipped.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchAwareDialog extends Dialog {
  final AddMenuDialogFragment owner;

  TouchAwareDialog(AddMenuDialogFragment owner, Context context, int theme) {
    super(context, theme);
    this.owner = owner;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (owner.interceptTouchEvent(
        ev)) return true;

    return super.dispatchTouchEvent(ev);
  }
}
