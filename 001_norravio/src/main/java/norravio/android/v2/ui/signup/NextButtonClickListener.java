/*
 * Submits the sign-up form on click by reading the current email, password and nickname texts and
 * passing them, in that order, to the presenter's submitForm.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final SignUpFragment fragment;

    NextButtonClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.mPresenter.submitForm(this.fragment.emailEdit.getText().toString(), this.fragment.passwordEdit.getText().toString(), this.fragment.nicknameEdit.getText().toString());
    }
}
