package norravio.android;

import android.os.CountDownTimer;

import norravio.android.common.exceptions.RemoteException;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.Logger;
import norravio.android.utils.StartupRouter;

class SplashCountDownTimer extends CountDownTimer {
    final SplashScreenController owner;

    SplashCountDownTimer(SplashScreenController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.owner.splashScreen.isFinishingOrDestroyed()) {
            Logger.error(SplashScreen.TAG, RemoteException.decodeString(""));
            return;
        }
        this.owner.splashScreen.skipButton.setText(this.owner.splashScreen.getString(
                R.string.pdf_reflow_splash_button_skip, Integer.valueOf((int) (millisUntilFinished / 1000))));
    }

    @Override
    public void onFinish() {
        if (this.owner.splashScreen.isFinishingOrDestroyed()) {
            Logger.error(SplashScreen.TAG, LANSyncFailedException.decodeString(""));
        } else if (!this.owner.splashScreen.skipped) {
            StartupRouter.routeOnLaunch(this.owner.splashScreen);
            this.owner.splashScreen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this.owner.splashScreen.navigateTo(3);
        }
    }
}
