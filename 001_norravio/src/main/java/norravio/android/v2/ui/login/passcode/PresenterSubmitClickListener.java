/*
 * On click, hands the input's current text to the host's presenter cast to
 * PasscodeValidatorPresenter. A presenter of another type throws ClassCastException.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;
import android.widget.EditText;

class PresenterSubmitClickListener implements View.OnClickListener {
    final EditText input;
    final PasscodeHost host;

    PresenterSubmitClickListener(PasscodeHost host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        ((PasscodeValidatorPresenter) this.host.mPresenter).validatePasscode(this.input.getText().toString());
    }
}
