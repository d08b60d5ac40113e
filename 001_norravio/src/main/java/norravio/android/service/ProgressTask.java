/*
 * Converts byte-count progress into a whole percentage for subclasses. A count equal to the length
 * reports 100, a larger count throws IllegalStateException, and smaller counts are truncated, so
 * 999 of 1000 bytes gives 99.
 */
package norravio.android.service;

import norravio.android.connection.ThrottledProgressListener;
import norravio.android.push.RomUtil;

abstract class ProgressTask extends ThrottledProgressListener {

    ProgressTask(FavoriteTransfer favoriteTransfer, long length) {
        task = favoriteTransfer;
        this.length = length;
    }

    @Override
    protected void onProgress(long progress) {
        // Tested first, so a zero length with zero progress reports 100 without reaching the
        // division.
        if (progress == length) {
            onProgress(100);
        } else if (progress >= length) {
            throw new IllegalStateException(RomUtil.decode(""));
        } else {
            // transferred bytes as a percentage of the total length
            onProgress((int) ((progress * 1.0 / length) * 100));
        }
    }

    protected abstract void onProgress(int progress);

    final FavoriteTransfer task;
    private long length;

}
