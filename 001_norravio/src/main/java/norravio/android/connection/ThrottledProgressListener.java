/*
 * Rate-limits progress callbacks: subclasses implement onProgress, and callers go through report.
 */
package norravio.android.connection;

import java.util.concurrent.TimeUnit;

/**
 * 传输进度的回调
 */
public abstract class ThrottledProgressListener {

    private static final long MIN_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(250);

    private long lastFireTime = 0;


    abstract protected void onProgress(long bytesUploaded);

    /**
     * With force set, it always calls onProgress without updating lastFireTime; otherwise it fires
     * only when more than 250 ms have passed since the last unforced call that fired.
     */
    public void report(long bytesUploaded, boolean force) {
        if (force) {
            onProgress(bytesUploaded);
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastFireTime > MIN_INTERVAL_MS) {
            lastFireTime = now;
            onProgress(bytesUploaded);
        }
    }
}
