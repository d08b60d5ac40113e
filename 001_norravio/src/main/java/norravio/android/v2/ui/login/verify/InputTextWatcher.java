package norravio.android.v2.ui.login.verify;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class InputTextWatcher extends SimpleTextWatcher {
	final SmsVerifyDialog view;

	InputTextWatcher(SmsVerifyDialog view) {
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		this.view.codeText = s;
	}
}
