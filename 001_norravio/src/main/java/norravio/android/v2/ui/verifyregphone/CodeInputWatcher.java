/*
 * Text watcher that holds the verification fragment. Its afterTextChanged only defers to
 * SimpleTextWatcher, so an edit triggers nothing beyond what the base class does.
 */
package norravio.android.v2.ui.verifyregphone;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class CodeInputWatcher extends SimpleTextWatcher {
    final VerifyRegPhoneFragment fragment;

    CodeInputWatcher(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }
}
