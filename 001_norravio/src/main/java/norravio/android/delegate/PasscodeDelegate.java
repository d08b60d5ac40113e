/*
 * Checks an entered passcode against the stored digest and, on failure, counts attempts and tells
 * the user. When PassCodeHelper.isRemoveData is on, reaching the attempt limit calls forceLogout,
 * and a warning dialog appears when the remaining count equals the warning threshold. Otherwise
 * each failure only shows a toast with the attempt number. The counter lives in this object and
 * starts over only when a new delegate is built.
 */
package norravio.android.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import norravio.android.AccountManager2;
import norravio.android.ActivityComponent;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.fragment.MessageDialog;
import norravio.android.fragment.PasscodeFragment;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.QQShareHelper;

public class PasscodeDelegate implements ActivityComponent {
    private final FragmentActivity activity;
    private final PasscodeFragment passcodeFragment;
    private int attempts;
    private int maxAttempts;
    private int warningThreshold;

    public PasscodeDelegate(FragmentActivity activity, PasscodeFragment passcodeFragment) {
        // Starts at 1, so attempts is the number of the attempt now being checked.
        this.attempts = 1;
        this.activity = Preconditions2.checkNotNull(activity);
        this.passcodeFragment = Preconditions2.checkNotNull(passcodeFragment);
        this.maxAttempts = PassCodeHelper.getMaxAttempts();
        this.warningThreshold = PassCodeHelper.getWarnAttempts();
        // The limit must be greater than the warning threshold so the warning comes before the
        // limit is reached.
        Preconditions2.checkState(this.maxAttempts > this.warningThreshold);
    }

    public boolean verifyPasscode(String text) {
        final String passCode = PassCodeHelper.getPassCode();
        // Compares the hex digest of the input, not the input itself, with the stored passcode.
        if (CryptoUtils.digestHex(text).equals(passCode)) {
            AccountManager2.getInstance().setNeedsUnlock(false);
            return true;
        }
        if (PassCodeHelper.isRemoveData()) {
            // Example with a limit of 10 and a threshold of 3: failures 1 to 6 show toasts
            // counting 9 down to 4, failure 7 (10 - 7 = 3) shows the dialog, failures 8 and 9 show
            // 2 and 1, and failure 10 calls forceLogout without clearing the input.
            if (this.attempts == this.maxAttempts) {
                PassCodeHelper.forceLogout(this.activity);
            }
            else {
                if (this.maxAttempts - this.attempts == this.warningThreshold) {
                    this.showAttemptWarning(this.warningThreshold);
                }
                else {
                    text = this.getString(R.string.pass_code_not_right);
                    ToastUtils.showText(this.activity, String.format(text, this.maxAttempts - this.attempts));
                }
                ++this.attempts;
                this.passcodeFragment.clearInput();
            }
        }
        else {
            // Without the remove-data setting there is no limit. The toast shows the current
            // attempt number before it is increased.
            text = this.getString(R.string.enter_more_failed_passcode_attempts);
            ToastUtils.showText(this.activity, String.format(text, this.attempts));
            ++this.attempts;
            this.passcodeFragment.clearInput();
        }
        return false;
    }

    private void showAttemptWarning(int n) {
        String s;
        if (PassCodeHelper.isRemoveData()) {
            s = this.getString(R.string.pass_code_attempts_msg_warning_erase_data);
        }
        else {
            s = this.getString(R.string.pass_code_attempts_msg_warning_logout);
        }
        // The message text is chosen by isRemoveData and formatted with the remaining count n.
        MessageDialog.newInstance(this.getString(R.string.pass_code_attempts_title_warning), String.format(s, n), this.getString(R.string.know)).show(this.activity.getSupportFragmentManager(), QQShareHelper.decode(""));
    }

    private String getString(int n) {
        return this.activity.getString(n);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onActivityResult(int n, int n2, Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent, Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }
}
