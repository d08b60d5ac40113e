/*
 * Handler that passes each message's arg1 to BrowseFragment.updateFromMessage. It holds the
 * fragment only weakly, so queued messages don't keep it alive, and once the fragment is collected
 * they are dropped.
 */
package norravio.android.v2.ui.browse;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakFragmentHandler extends Handler {
  private WeakReference<BrowseFragment> fragmentRef;

  WeakFragmentHandler(BrowseFragment fragment) {
    fragmentRef = new WeakReference<>(fragment);
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    BrowseFragment fragment = fragmentRef.get();
    if (fragment != null) {
      BrowseFragment.updateFromMessage(fragment, msg.arg1);
    }
  }
}
