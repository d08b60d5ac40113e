/*
 * Uses the base class's default feedback. The sandbox-not-found result goes to the empty onReset,
 * so it does nothing unless a subclass overrides onReset.
 */
package norravio.android.receiver;

import android.content.Context;

public class SimpleReceiverHandler extends AbstractReceiverHandler implements ConnectionCallback, FileListener {
    protected SimpleReceiverHandler(Context context) {
        super(context);
    }

    @Override
    public void onReset() {

    }

    // PhotoBucketReceiver's result, handed to onReset.
    @Override
    public void onSandboxNotFound() {
        onReset();
    }
}
