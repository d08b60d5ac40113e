/*
 * Watches the phone number field for the fragment, but afterTextChanged only forwards to
 * SimpleTextWatcher and adds no behaviour of its own.
 */
package norravio.android.v2.ui.verifyregphone;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class PhoneTextWatcher extends SimpleTextWatcher {

    final VerifyRegPhoneFragment view;

    PhoneTextWatcher(VerifyRegPhoneFragment view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
}
