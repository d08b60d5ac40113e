/*
 * Key listener for the URL field on UrlInputActivity: pressing Enter submits the field's text to
 * the activity's presenter as a UrlInputHandler.
 */
package norravio.android.v2.ui.login.enterprise;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class PasscodeKeyListener implements View.OnKeyListener {
    final UrlInputActivity presenter;
    final EditText input;

    PasscodeKeyListener(UrlInputActivity presenter, EditText input) {
        this.presenter = presenter;
        this.input = input;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only Enter key-down is consumed by returning true; Enter key-up and every other key
        // return false, so the EditText handles them normally.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ((UrlInputHandler) presenter.mPresenter).submitUrl(input.getText().toString());
            return true;
        }
        return false;
    }
}
