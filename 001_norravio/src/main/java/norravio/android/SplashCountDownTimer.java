/*
 * Runs the splash countdown for SplashLoadTask's screen. Each tick shows the seconds left on the
 * skip view, and the finish routes to the next screen unless the user already tapped skip. Once
 * the screen is finishing, either callback only logs.
 */
package norravio.android;

import android.os.CountDownTimer;

import norravio.android.common.exceptions.RemoteException;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.Logger;
import norravio.android.utils.StartupRouter;

class SplashCountDownTimer extends CountDownTimer {
    final SplashLoadTask owner;

    SplashCountDownTimer(SplashLoadTask owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.owner.screen.isFinishingOrDestroyed()) {
            Logger.error(SplashScreen.TAG, RemoteException.decodeString(""));
            return;
        }
        // Integer division drops the fraction, so 4999 ms left shows 4.
        this.owner.screen.skipView.setText(this.owner.screen.getString(
                R.string.splash_skip, Integer.valueOf((int) (millisUntilFinished / 1000))));
    }

    @Override
    public void onFinish() {
        if (this.owner.screen.isFinishingOrDestroyed()) {
            Logger.error(SplashScreen.TAG, LANSyncFailedException.decodeString(""));
        } else if (!this.owner.screen.skipClicked) {
            StartupRouter.routeOnLaunch(this.owner.screen);
            // Requested right after routing, because overridePendingTransition applies to the
            // transition that has just started.
            this.owner.screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
