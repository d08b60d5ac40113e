/*
 * Checks an entered passcode against a stored digest and, on a match, clears the session's
 * passcode lock. Each failure is counted in attemptCount. When data erasure is enabled, the
 * attempt equal to maxAttempts erases data. The attempt that leaves warningThreshold attempts
 * shows a warning dialog, and other attempts show a toast with the attempts remaining, after which
 * the PassCodeFragment input is reset. Without erasure, each failure toasts the running count and
 * resets the input with no limit. The lifecycle callbacks do nothing and the options callback
 * reports the item as not handled.
 */
package norravio.android.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import norravio.android.AppSession;
import norravio.android.LifecycleCallbacks;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.fragment.PassCodeFragment;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.LogStrings;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastUtils;

public class PasscodeVerifier implements LifecycleCallbacks {

    private final FragmentActivity activity;
    private final PassCodeFragment listener;
    /**
     * Starts at 1, so it holds the number of the attempt being checked, not the failures so far.
     */
    private int attemptCount = 1;
    private int maxAttempts;
    private int warningThreshold;

    public PasscodeVerifier(FragmentActivity activity, PassCodeFragment listener) {
        this.activity = Preconditions2.checkNotNull(activity);
        this.listener = Preconditions2.checkNotNull(listener);

        this.maxAttempts = LogStrings.getMaxAttempts();
        warningThreshold = LogStrings.getWarningThreshold();
        // Guarantees the warning comes before the final attempt; for example, maxAttempts 5 and
        // warningThreshold 2 warn on attempt 3, since 5 - 3 = 2.
        Preconditions2.checkState(maxAttempts > warningThreshold);
    }

    /**
     * Verifies the passcode against the stored digest.
     *
     * @return True if the passcode is right, false otherwise
     */
    public boolean verifyPasscode(String passcode) {

        String encodedPasscode = LogStrings.getPasscodeDigest();

        // Only the digest of the input is compared with the stored value; the stored value is
        // never the plain passcode.
        if (StringHelper.digestString(passcode).equals(encodedPasscode)) {
            AppSession.getInstance().setPassCodeLocked(false);
            return true;
        } else {
            if (LogStrings.isEraseDataEnabled()) {
                // With maxAttempts 5, wrong entries 1 to 4 advance the counter, and the fifth
                // erases data without resetting the input or advancing the counter.
                if (attemptCount == maxAttempts) {
                    LogStrings.eraseData(activity);
                } else {
                    if (maxAttempts - attemptCount == warningThreshold) {
                        showAttemptsWarning(warningThreshold);
                    } else {
                        // Shows maxAttempts - attemptCount, e.g. 4 remaining after the first
                        // failure when maxAttempts is 5.
                        ToastUtils.show(activity, String.format(
                                getString(R.string.pass_code_not_right), maxAttempts - attemptCount));
                    }
                    // Incremented only after the message, so the numbers shown refer to the
                    // attempt just failed.
                    attemptCount++;
                    listener.resetInput();
                }

            } else {
                // The counter here is only reported to the user as the number of failed attempts
                // and never triggers erasure or a warning.
                ToastUtils.show(activity, String.format(
                        getString(R.string.enter_more_failed_passcode_attempts), attemptCount));
                attemptCount++;
                listener.resetInput();
            }
        }
        return false;
    }

    private void showAttemptsWarning(int warningThreshold) {
        // The dialog text depends on whether erasure is enabled, and warningThreshold is formatted
        // into either version.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.pass_code_attempts_title_warning),
                String.format(LogStrings.isEraseDataEnabled()
                                ? getString(R.string.pass_code_attempts_msg_warning_erase_data)
                                : getString(R.string.pass_code_attempts_msg_warning_logout),
                        warningThreshold), getString(R.string.know));

        dialog.show(activity.getSupportFragmentManager(), ByteUtils.decodeString(""));
    }

    private String getString(int resId) {
        return activity.getString(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent newIntent, Bundle extras) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
