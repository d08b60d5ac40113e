/*
 * Locks an Activity behind a passcode screen after a period without use, driven by lifecycle
 * callbacks that the host forwards here. onStop and onStart record when the activity left and
 * returned, and onResume compares that gap with PassCodeHelper's timeout to either show the
 * passcode or restart a countdown. The countdown is extended while the user keeps touching the
 * screen. A successful return from the passcode screen is broadcast locally so every registered
 * delegate in the process clears its start and stop points. Lifecycle calls are also forwarded to
 * a CloseableDelegate that onCreate creates, so onCreate must run before any other callback.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;

import norravio.android.NorravioGlobalHelper;
import norravio.android.PassCode;
import norravio.android.SecurityCallback;
import norravio.android.common.ActivityResult;
import norravio.android.utils.PassCodeHelper;
import norravio.android.widget.IActivityDestroy;

public class SecurityDelegate implements SecurityCallback, IActivityDestroy,
        SecurityCallback.ResetTimerCallback {
    /**
     * Local broadcast action sent after a successful unlock; each delegate's receiver clears its
     * recorded start and stop points so no other activity prompts again on resume.
     */
    private static final String ACTION_RESET = "norravio.android" +
            ".action.RESET";
    private static final String BUNDLE_SAVE_POINT = "norravio.android" +
            ".bundle" +
            ".SAVE_POINT";

    private Activity mActivity;

    private BroadcastReceiver mResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mResetReceiver: ");
            resetStartAndStopPoint();
        }
    };

    private long mStartPoint;
    private long mStopPoint;
    private ActivityResult mActivityResult;
    private PassCodeTimer mTimer;

    /**
     * Time of the latest touch, or 0 when there has been none since the last countdown finished.
     */
    private long mTouchPoint;

    /**
     * Taken from the host activity's class name so log lines show which activity they came from.
     */
    private final String TAG;

    private CloseableDelegate mCloseableDelegate;

    private SecurityDelegate(Activity activity) {
        mActivity = activity;
        TAG = mActivity.getClass().getSimpleName();
    }

    public static SecurityDelegate create(Activity activity) {
        return new SecurityDelegate(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.d(TAG, "onCreate: ");
        mCloseableDelegate = CloseableDelegate.create(mActivity);
        mCloseableDelegate.onCreate(bundle);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver
                (mResetReceiver, new IntentFilter(ACTION_RESET));

        if (bundle != null && PassCodeHelper.isPassCodeEnabled()) {
            // Timestamp written by onSaveInstanceState; if the key is absent, getLong yields 0, so
            // the interval equals the current epoch time and the passcode is shown.
            long savePoint = bundle.getLong(BUNDLE_SAVE_POINT);
            long currentPoint = getCurrentMills();
            long interval = currentPoint - savePoint;
            if (interval >= PassCodeHelper.getTimeoutValue()) {
                //show passcode
                Log.d(TAG, "onCreate: show pass code");
                showPassCode();
            }
        }
    }

    @Override
    public void onStart() {
        mStartPoint = getCurrentMills();
        mCloseableDelegate.onStart();
    }

    @Override
    public void onResume() {
        mCloseableDelegate.onResume();
        if (NorravioGlobalHelper.instance().isPassCodeEnabled()) {
            // Request code 100 matches the one showPassCode uses, and clearing mActivityResult
            // afterwards makes the result count only once.
            if (mActivityResult != null && Activity.RESULT_OK ==
                    mActivityResult
                            .getResultCode() && 100 == mActivityResult
                    .getRequestCode()) {
                // 从passcode返回
                Log.d(TAG, "onResume: handle activity result");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast
                        (new Intent(ACTION_RESET));
                resetTimer();
                mActivityResult = null;
            } else {
                long timeout = PassCodeHelper.getTimeoutValue();
                if (mStopPoint == 0) {
                    //从其他应用返回，应该是在background的时候就暂停timer了
                    Log.d(TAG, "onResume: handle mStopPoint==0");
                    restartTimer(timeout);
                } else {
                    // onStart runs after onStop when the activity comes back, so this is the time
                    // spent stopped. For example, stopping at 10000 ms and restarting at 75000 ms
                    // with a 60000 ms timeout gives 65000, which shows the passcode.
                    long duration = mStartPoint - mStopPoint;
                    if (duration >= timeout) {
                        Log.d(TAG, "onResume: handle duration >= timeout");
                        showPassCode();
                    } else {
                        Log.d(TAG, "onResume: handle duration < timeout");
                        restartTimer(timeout);
                    }
                    resetStartAndStopPoint();
                }
            }
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        mCloseableDelegate.onPause();
        // The countdown is cancelled while paused; the time away is measured by the stop and start
        // points instead.
        stopTimer();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        mStopPoint = getCurrentMills();
        mCloseableDelegate.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        mCloseableDelegate.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver
                (mResetReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        Log.d(TAG, "onActivityResult: ");
        mActivityResult = new ActivityResult(requestCode, resultCode, data);
        mCloseableDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle bundle) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only records the touch time, which PassCodeTimer.onFinish uses to postpone locking.
        mTouchPoint = getCurrentMills();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the current time so a recreated activity can tell in onCreate how long it was
        // gone.
        bundle.putLong(BUNDLE_SAVE_POINT, getCurrentMills());
    }

    @Override
    public boolean destroyed() {
        return mCloseableDelegate.destroyed();
    }

    @Override
    public void resetTimer() {
        restartTimer(PassCodeHelper.getTimeoutValue());
    }

    private long getCurrentMills() {
        return System.currentTimeMillis();
    }

    private class PassCodeTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from
         *                          the call
         *                          to
         *                          {@link #start()} until the countdown is
         *                          done and {@link #onFinish()}is called.
         */
        public PassCodeTimer(long millisInFuture) {
            // Ticks every second, but onTick only logs; all decisions happen in onFinish.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish: ");
            long mCurrentPoint = getCurrentMills();
            // For example, a 60000 ms timeout with the last touch 20000 ms ago restarts the timer
            // for 40000 ms; with mTouchPoint at 0, the duration is the epoch time, so the passcode
            // is shown.
            long duration = mCurrentPoint - mTouchPoint;
            long timeout = PassCodeHelper.getTimeoutValue();
            if (duration >= timeout) {
                showPassCode();
            } else {
                restartTimer(timeout - duration);
            }
            // Cleared so that a further extension needs a new touch during the next countdown.
            mTouchPoint = 0;
        }
    }

    private void restartTimer(long millisInFuture) {
        // Cancelling the previous timer keeps at most one countdown running per delegate.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new PassCodeTimer(millisInFuture);
        mTimer.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void resetStartAndStopPoint() {
        mStopPoint = 0;
        mStartPoint = 0;
    }

    private void showPassCode() {
        PassCode.unlock(mActivity, 100);
    }
}
