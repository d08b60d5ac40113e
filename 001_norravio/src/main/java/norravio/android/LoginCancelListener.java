/*
 * When the login dialog is cancelled, cancels the login's current helper. Nothing happens if no
 * helper is set.
 */
package norravio.android;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final NorravioLogin login;

    LoginCancelListener(NorravioLogin login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.login.helper != null) {
            this.login.helper.cancel();
        }
    }
}
