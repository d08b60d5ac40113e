/*
 * Cancelling the dialog calls cancelLogin on the login's fragment; when loginFragment is null, the
 * cancel does nothing more.
 */
package norravio.android;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final NorravioLogin login;

    CancelListener(NorravioLogin login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (login.loginFragment != null) {
            login.loginFragment.cancelLogin();
        }
    }
}
