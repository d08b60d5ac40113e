/*
 * Passes progress to onProgress no more often than every 250 ms. A report marked done is always
 * passed on at once, whatever the interval.
 */
package norravio.android.connection;

import java.util.concurrent.TimeUnit;

public abstract class ThrottledProgressReporter {
    private long lastReportTime = 0;
    private static final long minIntervalMillis = TimeUnit.MILLISECONDS.toMillis(250);

    abstract protected void onProgress(long progress);

    public void report(long progress, boolean done) {
        if (done) {
            onProgress(progress);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // lastReportTime starts at 0, so the first report always passes. Only reports that pass
        // update the time, and the comparison is strictly greater than 250 ms.
        if (currentTime - lastReportTime > minIntervalMillis) {
            lastReportTime = currentTime;
            onProgress(progress);
        }
    }
}
