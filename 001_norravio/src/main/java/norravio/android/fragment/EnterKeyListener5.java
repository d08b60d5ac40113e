/*
 * Key listener that starts the owning LoginFragment's login when Enter is pressed, consuming that
 * event and passing every other key on.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener5 implements View.OnKeyListener {
    final LoginFragment owner;

    EnterKeyListener5(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down action counts, so the matching up event does not trigger a second login.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        this.owner.login();
        return true;
    }
}
