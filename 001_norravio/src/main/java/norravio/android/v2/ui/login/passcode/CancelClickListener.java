/*
 * Forwards a click on any view it is attached to straight to the host's cancel method.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PasscodeHost host;

    CancelClickListener(PasscodeHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.cancel();
    }
}
