/*
 * Base for the app's local broadcast receivers: it holds one listener, lets a subclass claim an
 * action through handleIntent, then dispatches the shared failure actions built by its static
 * factories. An authentication failure goes to onCancel, an InternalError with status 501 to
 * onStart, other request failures to onError, a missing network to onFinish and an unknown error
 * to onResult. setListener must run before any broadcast has an effect. unregister clears the
 * listener and removes getReceiver() from LocalBroadcastManager.
 */
package norravio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.common.Preconditions2;

public abstract class NorravioReceiver<T extends StatusCallback> extends BroadcastReceiver {

    protected static final String ACTION_UNKNOWN_ERROR = "nutstorereceiver.action.UNKNOWN_ERROR";
    private static final String ACTION_REQUEST_FAILED = "nutstorereceiver.action.REQUEST_FAILED";

    private static final String EXTRA_HTTP_STATUS = "nutstorereceiver.extra.HTTP_STATUS";
    private static final String EXTRA_ERROR_CODE = "nutstorereceiver.extra.ERROR_CODE";
    private static final String EXTRA_DETAIL_MSG = "nutstorereceiver.extra.DETAIL_MSG";
    private static final String ACTION_NO_NETWORK = "nutstorereceiver.action.NO_NETWORK";
    private static final String EXTRA_UNKNOWN_ERROR_MSG = "nutstorereceiver.extra.UNKNOWN_ERROR_MSG";

    /**
     * Null until setListener is called and again after unregister; while it is null, every
     * broadcast is dropped.
     */
    private T listener;

    public static Intent newNoNetworkIntent() {
        return new Intent(ACTION_NO_NETWORK);
    }

    public static Intent newRequestFailedIntent(int httpStatus,
                                                String errorCode,
                                                String detailMsg) {
        Intent intent = new Intent(ACTION_REQUEST_FAILED);
        intent.putExtra(EXTRA_HTTP_STATUS, httpStatus);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_DETAIL_MSG, detailMsg);
        return intent;
    }

    public static Intent newUnknownErrorIntent(String msg) {
        Intent intent = new Intent(ACTION_UNKNOWN_ERROR);
        intent.putExtra(EXTRA_UNKNOWN_ERROR_MSG, msg);
        return intent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        // Subclass actions are checked first, so a subclass that claims a shared action such as
        // ACTION_UNKNOWN_ERROR overrides the handling below.
        if (handleIntent(intent)) return;

        switch (intent.getAction()) {
            case ACTION_NO_NETWORK:
                listener.onFinish();
                break;
            case ACTION_REQUEST_FAILED: {
                // Falls back to -1 when the extra is absent. -1 never matches the 501 check, so an
                // InternalError then reaches onError.
                int httpStatus = intent.getIntExtra(EXTRA_HTTP_STATUS, -1);
                String errorCode = intent.getStringExtra(EXTRA_ERROR_CODE);
                String detailMsg = intent.getStringExtra(EXTRA_DETAIL_MSG);
                if (!handleAuthOrInternalError(httpStatus, errorCode)) {
                    listener.onError(httpStatus, errorCode, detailMsg);
                }
                break;
            }
            case ACTION_UNKNOWN_ERROR:
                listener.onResult(intent.getStringExtra(EXTRA_UNKNOWN_ERROR_MSG));
                break;
        }
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    public void unregister(Context context) {
        // Clearing the listener first means the null check in onReceive ignores any broadcast that
        // is still delivered.
        listener = null;
        Preconditions2.checkNotNull(getReceiver());
        LocalBroadcastManager.getInstance(context).unregisterReceiver(getReceiver());
    }

    /**
     * Handles the actions of the subclass before the common ones are dispatched.
     *
     * @param intent the received intent
     * @return true if the intent is handled, false otherwise
     */

    protected abstract boolean handleIntent(Intent intent);


    // Returns true when the error code was handled by the listener
    @SuppressWarnings("ConstantConditions")
    protected boolean handleAuthOrInternalError(int httpStatus, String errorCode) {
        // A null code is not special-cased, so the caller passes it on to onError.
        if (errorCode == null) return false;
        switch (errorCode) {
            case "AuthenticationFailed":
                listener.onCancel();
                break;
            case "InternalError":
                // For InternalError with any other status, the case falls through into default and
                // returns false. For example, 500 leads to onError, while 501 leads to onStart and
                // a return of true.
                if (httpStatus == 501) {
                    listener.onStart();
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    protected abstract NorravioReceiver getReceiver();

}
