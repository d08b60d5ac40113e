/*
 * Text watcher for the password field; afterTextChanged only forwards to SimpleTextWatcher and
 * adds no behavior of its own.
 */
package norravio.android.v2.ui.signup;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class PasswordTextWatcher extends SimpleTextWatcher {
    final SignUpFragment fragment;

    PasswordTextWatcher(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
}
