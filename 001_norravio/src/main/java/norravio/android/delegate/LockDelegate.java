/*
 * Wraps a CloseReceiverDelegate, forwarding lifecycle calls to it, and asks for the passcode when
 * a logged-in account needs unlocking. onActivityResult stores the latest result, and onResume
 * uses it so that a successful return from the passcode screen is not followed by a second prompt.
 * onCreate must run first, because it creates the wrapped delegate that every other forwarding
 * method uses.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import norravio.android.AccountManager2;
import norravio.android.ActivityTouchHandler;
import norravio.android.PasscodeActivity;
import norravio.android.common.ActivityResult;
import norravio.android.utils.Logger;
import norravio.android.v2.data.Contacts;
import norravio.android.wxapi.QQShareHelper;
import norravio.android.widget.Draggable;

public class LockDelegate implements ActivityTouchHandler, Draggable {
    private Activity activity;
    private CloseReceiverDelegate activityDelegate;
    private ActivityResult pendingResult;
    private final String TAG;

    private LockDelegate(final Activity activity) {
        this.activity = activity;
        this.TAG = this.activity.getClass().getSimpleName();
    }

    public static LockDelegate create(final Activity activity) {
        return new LockDelegate(activity);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        Logger.verbose(this.TAG, Contacts.decode(""));
        this.activityDelegate = CloseReceiverDelegate.create(this.activity);
        this.activityDelegate.onCreate(bundle);
    }

    @Override
    public void restoreState(final Bundle bundle) {
    }

    @Override
    public void onStart() {
        this.activityDelegate.onStart();
    }

    @Override
    public void onNewIntent(final Intent intent, final Bundle bundle) {
    }

    @Override
    public void onResume() {
        this.activityDelegate.onResume();
        // Without a logged-in account nothing is checked, and any stored result is kept for a
        // later resume.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }
        // Android delivers onActivityResult before onResume. A result code of -1 (RESULT_OK) for
        // request 100, the code requestPasscode uses, is consumed here and no new prompt is shown.
        // Any other result, for example 0 after backing out, falls through and prompts again if
        // needsUnlock is still set.
        if (this.pendingResult != null && -1 == this.pendingResult.getResultCode() && 100 == this.pendingResult.getRequestCode()) {
            Logger.verbose(this.TAG, Contacts.decode(""));
            this.pendingResult = null;
            return;
        }
        if (AccountManager2.getInstance().needsUnlock()) {
            this.requestPasscode();
        }
    }

    @Override
    public void onStop() {
        Logger.verbose(this.TAG, QQShareHelper.decode(""));
        this.activityDelegate.onStop();
    }

    @Override
    public void onPause() {
        Logger.verbose(this.TAG, Contacts.decode(""));
        this.activityDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.verbose(this.TAG, QQShareHelper.decode(""));
        this.activityDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        Logger.verbose(this.TAG, QQShareHelper.decode(""));
        // Kept until onResume consumes it or a later result replaces it.
        this.pendingResult = new ActivityResult(n, n2, intent);
        this.activityDelegate.onActivityResult(n, n2, intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Menu events are not handled here; any call throws.
        throw new UnsupportedOperationException(QQShareHelper.decode(""));
    }

    @Override
    public boolean canDrag() {
        return this.activityDelegate.canDrag();
    }

    @Override
    public boolean handleTouch(final MotionEvent motionEvent) {
        // Never consumes a touch event.
        return false;
    }

    private void requestPasscode() {
        // Uses request code 100, the code onResume matches to recognize the return from this
        // screen.
        PasscodeActivity.startUnlock(this.activity, 100);
    }
}
