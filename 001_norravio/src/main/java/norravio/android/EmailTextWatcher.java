package norravio.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error shown on the sign-up e-mail field once the user edits it.
 */
class EmailTextWatcher implements TextWatcher {
    final NorravioSignup signup;

    EmailTextWatcher(NorravioSignup signup) {
        this.signup = signup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        signup.emailField.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
