/*
 * Text watcher that copies the latest Editable into the host fragment's passcode field after each
 * edit, once the base class has handled it.
 */
package norravio.android.v2.ui.login.passcode;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class InputWatcher extends SimpleTextWatcher {
    final PasscodeFragment host;

    InputWatcher(PasscodeFragment host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        host.passcode = s;
    }
}
