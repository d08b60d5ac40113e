/*
 * When the login dialog is cancelled, calls onResult on the login's loginCallback if one is set;
 * otherwise cancelling does nothing.
 */
package norravio.android;

import android.content.DialogInterface;

class NorravioLoginCancelListener implements DialogInterface.OnCancelListener {
    final NorravioLogin login;

    NorravioLoginCancelListener(NorravioLogin login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (login.loginCallback != null) {
            login.loginCallback.onResult();
        }
    }
}
