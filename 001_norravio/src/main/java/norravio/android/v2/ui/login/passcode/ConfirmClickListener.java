/*
 * Click handler that passes the input field's current text to the dialog's presenter through
 * verifyCode, reading the text at click time.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
    final EditText input;
    final TwoFactorAuthDialog fragment;

    ConfirmClickListener(TwoFactorAuthDialog fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        fragment.mPresenter.verifyCode(input.getText().toString());
    }
}
