/*
 * Submits the enterprise login fragment's input text when Enter is pressed.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener4 implements View.OnKeyListener {
    final EnterpriseLoginFragment host;

    EnterKeyListener4(EnterpriseLoginFragment enterpriseLoginFragment) {
        this.host = enterpriseLoginFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN, so submit runs once per press
        // and the key-up is ignored.
        if (keyCode != 66 || event.getAction() != 0) {
            return false;
        }
        this.host.submit(this.host.input.getText().toString());
        return true;
    }
}
