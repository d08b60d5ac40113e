/*
 * Abstract base that combines the default receiver callbacks with the explorer listener contract
 * and requires a Context.
 */
package norravio.android.receiver;

import android.content.Context;

public abstract class AbstractNotifier extends DefaultReceiverCallbacks implements ExplorerListener {
  protected AbstractNotifier(Context context) {
    super(context);
  }
}
