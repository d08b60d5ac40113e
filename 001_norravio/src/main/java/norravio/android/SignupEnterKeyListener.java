/*
 * Starts signup when the Enter key is pressed down in the view.
 */
package norravio.android;

import android.view.KeyEvent;
import android.view.View;

class SignupEnterKeyListener implements View.OnKeyListener {
    final NorravioSignup signup;

    SignupEnterKeyListener(NorravioSignup norravioSignup) {
        this.signup = norravioSignup;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN. Other keys and the key-up event
        // return false, so normal key handling continues.
        if (i != 66 || keyEvent.getAction() != 0) {
            return false;
        }
        this.signup.startSignup();
        return true;
    }
}
