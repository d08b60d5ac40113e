package norravio.android.v2.ui.login.verify;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final SmsVerifyDialog view;

	ResendClickListener(SmsVerifyDialog view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		((SmsPresenter) this.view.mPresenter).resendCode();
	}
}
