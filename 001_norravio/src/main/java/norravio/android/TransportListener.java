package norravio.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the transport service's task updates as messages whose data holds "id", "status" and,
 * while running, "progress".
 */
public class TransportListener extends Handler {
    public TransportListener(Looper looper) {
        super(looper);
    }
}
