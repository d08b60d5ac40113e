/*
 * Handles two phone-verification broadcasts directly, without the NorravioReceiver base. A forced
 * verification calls onReady on the ObjectCallback, and an allowed publish hands over the object
 * stored under EXTRA_NORRAVIO_OBJECT. Its other factories build intents for actions it does not
 * handle, reusing NorravioReceiver's formats for connection, request and unknown errors. Any other
 * action is ignored.
 */
package norravio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.dao.NorravioObject;

public class VerifyPhoneReceiver extends BroadcastReceiver {
    private static final String ACTION_FORCE_VERIFY_PHONE = "norravio.android.receiver.action.FORCE_VERIFY_PHONE";
    private static final String ACTION_ALLOW_PUBLISH_OBJECT = "norravio.android.receiver.action.ALLOW_PUBLISH_OBJECT";
    private static final String EXTRA_NORRAVIO_OBJECT = "norravio.android.receiver.extra.NORRAVIO_OBJECT";
    private ObjectCallback listener;

    public static Intent newForceVerifyPhoneIntent() {
        return new Intent(ACTION_FORCE_VERIFY_PHONE);
    }

    public static Intent newAllowPublishObjectIntent(NorravioObject object) {
        Intent intent = new Intent(ACTION_ALLOW_PUBLISH_OBJECT);
        intent.putExtra(EXTRA_NORRAVIO_OBJECT, object);
        return intent;
    }

    // The results of sending and checking a verification code, under the actions VerifyPhoneReceiverBuilder
    // filters on; this receiver does not handle them.
    public static Intent createMessageSentIntent() {
        return new Intent("norravio.android.receiver.action.SEND_VERIFY_PHONE_MSG");
    }

    public static Intent createVerifiedIntent() {
        return new Intent("norravio.android.receiver.action.VERIFY_PHONE");
    }

    public static Intent createConnectionErrorIntent() {
        return NorravioReceiver.newNoNetworkIntent();
    }

    public static Intent createRequestErrorIntent(String errorCode, String detailMsg) {
        // The status is fixed at -1. When a NorravioReceiver handles this, "InternalError" never
        // takes the 501 branch and goes to onError, while "AuthenticationFailed" still goes to
        // onCancel.
        return NorravioReceiver.newRequestFailedIntent(-1, errorCode, detailMsg);
    }

    public static Intent createUnknownErrorIntent() {
        // Carries no message, so a NorravioReceiver passes null to onResult.
        return NorravioReceiver.newUnknownErrorIntent(null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is used without a null check, so setListener must have run before either
        // action arrives.
        switch (intent.getAction()) {
            case ACTION_FORCE_VERIFY_PHONE:
                listener.onReady();
                break;
            case ACTION_ALLOW_PUBLISH_OBJECT:
                listener.onObjectFound((NorravioObject) intent.getParcelableExtra(EXTRA_NORRAVIO_OBJECT));
                break;
        }
    }

    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }

    /**
     * Only removes the registration; the listener stays set.
     */
    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
