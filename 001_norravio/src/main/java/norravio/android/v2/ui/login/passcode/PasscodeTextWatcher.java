/*
 * Copies each edit of the passcode input into the fragment's passcode field, which
 * onSaveInstanceState then writes to the bundle.
 */
package norravio.android.v2.ui.login.passcode;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class PasscodeTextWatcher extends SimpleTextWatcher {
    final PasscodeFragment fragment;

    PasscodeTextWatcher(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        this.fragment.passcode = s;
    }
}
