/*
 * File listener with the default receiver callbacks and an onSandboxNotFound that does nothing;
 * subclasses may override it.
 */
package norravio.android.receiver;

import android.content.Context;

public class DefaultFileListener extends DefaultReceiverCallbacks implements FileListener{
    protected DefaultFileListener(Context context) {
        super(context);
    }

    @Override
    public void onSandboxNotFound() {

    }

}
