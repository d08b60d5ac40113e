/*
 * Throttles progress so that onSlowProgress runs at most once per 250 ms unless a call forces it.
 * The one-argument onProgress never forces, so callers pass true to make sure a final total gets
 * through.
 */
package norravio.android.connection;

import java.util.concurrent.TimeUnit;

public abstract class SlowProgressCallback implements ProgressListener {

    private long lastUpdateTime_ = 0;

    /**
     * TimeUnit.MILLISECONDS.toMillis(250) is simply 250.
     */
    private static final long UPDATE_PROGRESS_MILLISECONDS =
            TimeUnit.MILLISECONDS.toMillis(250);

    public void onProgress(long totalBytesRead, boolean forceRefresh) {
        if (forceRefresh) {
            // A forced call does not update lastUpdateTime_, so an unforced call right after it
            // can fire as well.
            onSlowProgress(totalBytesRead);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastUpdateTime_ > UPDATE_PROGRESS_MILLISECONDS) {
                lastUpdateTime_ = now;
                onSlowProgress(totalBytesRead);
            }
        }
    }

    @Override
    public void onProgress(long totalBytesRead) {
        onProgress(totalBytesRead, false);
    }

    protected abstract void onSlowProgress(long totalBytesRead);

}
