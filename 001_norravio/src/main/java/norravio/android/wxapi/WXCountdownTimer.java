/*
 * Countdown bound to one WXEntryActivity that logs the remaining milliseconds on each tick and
 * makes the activity finish with an error when time runs out.
 */
package norravio.android.wxapi;

import android.os.CountDownTimer;

import norravio.android.model.json.NSLink;
import norravio.android.utils.Logger;

class WXCountdownTimer extends CountDownTimer {
    final WXEntryActivity activity;

    WXCountdownTimer(WXEntryActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.verbose("WXEntryActivity", NSLink.decode("") + millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Runs only if the timer was not cancelled before it expired.
        activity.finishWithError();

    }
}
