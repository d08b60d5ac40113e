/*
 * Text watcher for the nickname field; afterTextChanged only forwards to SimpleTextWatcher and
 * adds no behavior of its own.
 */
package norravio.android.v2.ui.signup;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class NicknameTextWatcher extends SimpleTextWatcher {
    final SignUpFragment fragment;

    NicknameTextWatcher(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
}
