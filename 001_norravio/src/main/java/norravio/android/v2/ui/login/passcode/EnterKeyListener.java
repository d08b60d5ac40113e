/*
 * Submits the input's text to the host's validator presenter when Enter is pressed.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {
    final EditText input;
    final PasscodeHost host;

    EnterKeyListener(PasscodeHost host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so validation runs once per press and
        // not again on key-up.
        if (keyCode != 66 || event.getAction() != 0) {
            return false;
        }
        ((PasscodeValidatorPresenter) this.host.mPresenter).validatePasscode(this.input.getText().toString());
        // Returning false leaves the key event unconsumed, so the view still gets its default
        // Enter handling.
        return false;
    }
}
