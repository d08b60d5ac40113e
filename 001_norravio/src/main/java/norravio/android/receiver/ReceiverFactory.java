/*
 * Base for factories that build and register NorravioReceiver subclasses. Its shared filter starts
 * with the no-network, request-failed and unknown-error actions, and subclasses add more before
 * createReceiver is called.
 */
package norravio.android.receiver;

import android.content.Context;
import android.content.IntentFilter;

abstract class ReceiverFactory<T extends NorravioReceiver> {
  /**
   * Package-visible so that subclass factories can add actions to it directly.
   */
  IntentFilter filter;

  ReceiverFactory() {
    filter = new IntentFilter();
    filter.addAction("nutstorereceiver.action.NO_NETWORK");
    filter.addAction("nutstorereceiver.action.REQUEST_FAILED");
    filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
    filter.addAction("nutstorereceiver.action.UNKNOWN_ERROR");
  }

  abstract public T createReceiver(Context context);
}
