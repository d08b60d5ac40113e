package norravio.android.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the intents given to an NSIntentService one after another on its worker thread, and stops the
 * service when the last one is done.
 */
final class ServiceHandler extends Handler {

    private final NSIntentService service;

    ServiceHandler(NSIntentService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.onHandleIntent((Intent) msg.obj);
        service.stopSelf(msg.arg1);
    }
}
