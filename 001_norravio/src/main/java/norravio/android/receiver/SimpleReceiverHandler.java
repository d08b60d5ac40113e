package norravio.android.receiver;

import android.content.Context;

public class SimpleReceiverHandler extends AbstractReceiverHandler implements ConnectionCallback {
    protected SimpleReceiverHandler(Context context) {
        super(context);
    }

    @Override
    public void onReset() {

    }
}
