package norravio.android.v2.ui.login.verify;

import android.view.View;

class PhoneSubmitClickListener implements View.OnClickListener {
	final SmsVerifyDialog view;

	PhoneSubmitClickListener(SmsVerifyDialog view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		((SmsPresenter) this.view.mPresenter).verifyCode(this.view.codeEdit.getText().toString());
	}
}
