/*
 * Registers a VerifyPhoneReceiver with LocalBroadcastManager for the phone-verification and
 * publish-permission actions picked through the with... methods. It stands apart from
 * ReceiverBuilder: it takes its Context up front, build() needs no argument, and the filter starts
 * empty. No error action is included unless withConnectNetworkError, withRequestFailed or
 * withUnknownError is called.
 */
package norravio.android.receiver;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VerifyPhoneReceiverBuilder {
    private IntentFilter filter;
    /**
     * Kept from the constructor so that build() can reach LocalBroadcastManager, and held as long
     * as the builder lives.
     */
    private Context context;

    public VerifyPhoneReceiverBuilder(Context context) {
        filter = new IntentFilter();
        this.context = context;
    }

    public VerifyPhoneReceiverBuilder withForceVerifyPhone() {
        filter.addAction("norravio.android.receiver.action.FORCE_VERIFY_PHONE");
        return this;
    }

    public VerifyPhoneReceiverBuilder withSendVerifyPhoneMsg() {
        filter.addAction("norravio.android.receiver.action.SEND_VERIFY_PHONE_MSG");
        return this;
    }

    public VerifyPhoneReceiverBuilder withVerifyPhone() {
        filter.addAction("norravio.android.receiver.action.VERIFY_PHONE");
        return this;
    }

    public VerifyPhoneReceiverBuilder withAllowPublishObject() {
        filter.addAction("norravio.android.receiver.action.ALLOW_PUBLISH_OBJECT");
        return this;
    }

    public VerifyPhoneReceiverBuilder withConnectNetworkError() {
        // Senders must broadcast exactly this string; it is not the error action the
        // ReceiverBuilder subclasses listen for.
        filter.addAction("norravio.android.receiver.extra.CONNECT_NETWORK_ERROR");
        return this;
    }

    public VerifyPhoneReceiverBuilder withRequestFailed() {
        filter.addAction("norravio.android.receiver.extra.REQUEST_FAILED");
        return this;
    }

    public VerifyPhoneReceiverBuilder withUnknownError() {
        filter.addAction("norravio.android.receiver.extra.UNKNOWN_ERROR");
        return this;
    }

    /**
     * Each call registers a new receiver with the filter as built so far; the caller must
     * unregister it.
     */
    public VerifyPhoneReceiver build() {
        VerifyPhoneReceiver receiver = new VerifyPhoneReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }
}
