/*
 * Each successful read adds its byte count to a running total, and onProgress passes that total to
 * the callback when more than one second has passed since the last report. Bulk reads wrap
 * IOException in ConnectionException, while the single-byte read lets it propagate. close ignores
 * errors from the wrapped stream.
 */
package norravio.android.connection;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.utils.IOUtils;

/**
 * This is a progress sensitive wrapper of original {@link InputStream}. The
 * progress will be callback to {@link ProgressCallback} periodically.
 *
 */
public class ProgSensInputStream extends InputStream {

    private final InputStream is_;

    private final ProgressCallback callback_;

    /**
     * Starting at 0 makes the first successful read report at once.
     */
    private long lastUpdateTime_ = 0;

    private static final long UPDATE_PROGRESS_MILLISECONDS =
            TimeUnit.SECONDS.toMillis(1);

    private long uploaded_ = 0;

    /**
     * Wrap a {@link InputStream} with a {@link ProgressCallback}
     *
     * @param is       original {@link InputStream}
     * @param callback progress callback
     */
    public ProgSensInputStream(InputStream is, ProgressCallback callback) {
        Preconditions.checkNotNull(is);
        is_ = is;
        callback_ = callback;
    }

    @Override
    public int read() throws IOException {
        int result = is_.read();
        // The -1 returned at end of stream is not counted. A final total that comes within a
        // second of the previous report is not passed on.
        if (result >= 0) {
            uploaded_++;
            onProgress();
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (is_ == null)
            return -1;

        try {
            int result = is_.read(b, off, len);
            if (result >= 0) {
                uploaded_ += result;
                onProgress();
            }
            return result;
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    @Override
    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    private void onProgress() {
        if (callback_ != null) {
            long now = System.currentTimeMillis();
            // The comparison is strict: after a report at 5000 ms, reads at 5800 and 6000 are
            // skipped and a read at 6001 reports.
            if (now - lastUpdateTime_ > UPDATE_PROGRESS_MILLISECONDS) {
                lastUpdateTime_ = now;
                callback_.onProgress(uploaded_);
            }
        }
    }

    @Override
    public void close() {
        IOUtils.closeQuietly(is_);
    }

}
