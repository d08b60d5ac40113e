package norravio.android.v2.ui.login.verify;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ResendCountDownTimer extends CountDownTimer {
	final SmsPresenterImpl presenter;

	ResendCountDownTimer(SmsPresenterImpl presenter, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.presenter = presenter;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
		this.presenter.view.showCountdown(seconds);
	}

	@Override
	public void onFinish() {
		this.presenter.view.setResendEnabled(true);
	}
}
