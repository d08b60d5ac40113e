/*
 * Click listener for the submit button that sends the current text of the URL field to the
 * activity's presenter, cast to UrlInputHandler.
 */
package norravio.android.v2.ui.login.enterprise;

import android.view.View;
import android.widget.EditText;

class SubmitClickListener implements View.OnClickListener {
    final UrlInputActivity presenter;
    final EditText input;

    SubmitClickListener(UrlInputActivity presenter, EditText input) {
        this.presenter = presenter;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        ((UrlInputHandler) presenter.mPresenter).submitUrl(input.getText().toString());
    }
}
