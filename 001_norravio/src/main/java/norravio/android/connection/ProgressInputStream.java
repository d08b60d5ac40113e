/*
 * Wraps an InputStream, counts the bytes read through it and passes the running total to a
 * ProgressListener no more than about once per second. Reads go straight to the inner stream; each
 * read that returns data adds to bytesRead and calls reportProgress.
 */
package norravio.android.connection;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.utils.IoUtils;

public class ProgressInputStream extends InputStream {

    private final InputStream stream;

    private final ProgressListener listener;

    private static final long PROGRESS_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Starting at 0 means the first successful read always reports at once.
     */
    private long lastReportTime = 0;

    private long bytesRead = 0;

    public ProgressInputStream(InputStream stream, ProgressListener listener) {
        Preconditions2.checkNotNull(stream);
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int ret = stream.read();
        // A result of -1 marks end of stream and must not be counted.
        if (ret >= 0) {
            bytesRead += 1;
            reportProgress();
        }
        return ret;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (stream == null) {
            return -1;
        }
        try {
            int ret = stream.read(b, off, len);
            if (ret >= 0) {
                bytesRead += ret;
                reportProgress();
            }
            return ret;
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    @Override
    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    private void reportProgress() {
        if (listener == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Strictly more than 1000 ms must pass; bytes read in between are included in the next
        // report, so the value passed can lag bytesRead.
        if (now - lastReportTime > PROGRESS_INTERVAL_MS) {
            lastReportTime = now;
            listener.onProgress(bytesRead);
        }
    }

    @Override
    public void close() {
        IoUtils.closeQuietly((Closeable) stream);
    }
}
