/*
 * Fingerprint callbacks for the passcode screen. A successful match closes it with RESULT_OK. A
 * failure notifies the activity and clears its identifying flag. A mismatch or a start blocked by
 * device lock does nothing.
 */
package norravio.android;

import android.app.Activity;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

class PasscodeFingerprintListener implements BaseFingerprint.IdentifyListener {
    @Override
    public void onNotMatch(int availableTimes) {
    }

    @Override
    public void onFailed(boolean isDeviceLocked) {
        activity.onFingerprintFailed();
        // The flag is cleared after the activity is notified, so onFingerprintFailed still sees it
        // set.
        activity.fingerprintIdentifying = false;
    }

    @Override
    public void onSucceed() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    PasscodeFingerprintListener(PasscodeActivity passcodeActivity) {
        activity = passcodeActivity;
    }

    @Override
    public void onStartFailedByDeviceLocked() {
    }

    final PasscodeActivity activity;
}
