/*
 * Submits the input view's current text when Enter is pressed.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener3 implements View.OnKeyListener {
    final ServerInputFragment owner;

    EnterKeyListener3(ServerInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN submits once per press; the key-up of the same press falls
        // through and returns false.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.submitInput(owner.inputView.getText().toString());
            return true;
        }
        return false;
    }
}
