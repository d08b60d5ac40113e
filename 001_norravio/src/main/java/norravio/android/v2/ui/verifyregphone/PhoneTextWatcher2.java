/*
 * Text watcher holding the phone verification fragment. Each finished edit is handed to the base
 * watcher with no further handling.
 */
package norravio.android.v2.ui.verifyregphone;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class PhoneTextWatcher2 extends SimpleTextWatcher {
    final VerifyRegPhoneFragment fragment;
    PhoneTextWatcher2(VerifyRegPhoneFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
}
