/*
 * Registers a CloseReceiver for the norravio.android.CLOSE broadcast action while its activity
 * lives and unregisters it in onDestroy. It also records that onDestroy has run and reports that
 * through canDrag, which LockDelegate forwards.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import norravio.android.ActivityComponent;
import norravio.android.receiver.CloseReceiver;
import norravio.android.utils.VersionUtils;
import norravio.android.widget.Draggable;

public class CloseReceiverDelegate implements ActivityComponent, Draggable {
    private Activity activity;
    private boolean closed;
    private CloseReceiver receiver;

    private CloseReceiverDelegate(final Activity activity) {
        this.activity = activity;
    }

    public static CloseReceiverDelegate create(final Activity activity) {
        return new CloseReceiverDelegate(activity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // The receiver is created here, so onCreate must run before onDestroy can unregister it.
        this.receiver = new CloseReceiver(this.activity);
        this.activity.registerReceiver(this.receiver, new IntentFilter("norravio.android.CLOSE"));
    }

    @Override
    public void onDestroy() {
        // Set before unregistering, so canDrag reports true from this point on, even when no
        // receiver was registered.
        this.closed = true;
        // Null if onCreate never ran; skipping the call avoids unregistering a receiver that was
        // never registered.
        if (this.receiver != null) {
            this.activity.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onNewIntent(final Intent intent, final Bundle bundle) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Menu events are not meant for this delegate; any call throws.
        throw new UnsupportedOperationException(VersionUtils.decode(""));
    }

    @Override
    public boolean canDrag() {
        return this.closed;
    }

    @Override
    public void onStart() {
    }
}
