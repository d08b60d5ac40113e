/*
 * Base for the receiver builders: subclasses add actions to the shared filter, and build registers
 * a receiver for it. Every filter starts with the no-network, request-failed and unknown-error
 * actions.
 */
package norravio.android.receiver;

import android.content.Context;
import android.content.IntentFilter;

abstract class ReceiverBuilder<T extends NorravioReceiver> {
    IntentFilter filter;

    ReceiverBuilder() {
        filter = new IntentFilter();
        filter.addAction("nutstorereceiver.action.NO_NETWORK");
        filter.addAction("nutstorereceiver.action.REQUEST_FAILED");
        filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
        filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
    }

    public abstract T build(Context context);
}
