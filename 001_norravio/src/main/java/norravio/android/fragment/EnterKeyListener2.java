/*
 * Key listener that turns an Enter key press into a call on the given click listener, so Enter
 * acts like tapping OK.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener2 implements View.OnKeyListener {
    final TextEntryDialogFragment dialog;
    final View.OnClickListener clickListener;

    EnterKeyListener2(TextEntryDialogFragment dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        clickListener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter is handled, so one press fires once. Other keys return
        // false and keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        clickListener.onClick(v);
        return true;
    }
}
