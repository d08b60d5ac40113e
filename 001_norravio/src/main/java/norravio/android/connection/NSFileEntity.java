/*
 * Sends a file as an HTTP request body and reports to an optional callback how many bytes have
 * gone out so far. writeTo copies the file in 4096-byte chunks and passes the running total with a
 * false flag after each chunk. It then passes the final total with a true flag and flushes.
 */
package norravio.android.connection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norravio.android.utils.CollectionUtils;

import org.apache.http.entity.FileEntity;

/**
 * 写出时向回调报告进度的{@link org.apache.http.entity.FileEntity}
 */
public class NSFileEntity extends FileEntity {
    private static final int DEFAULT_BUF_SIZE = 4096;

    public NSFileEntity(File file, String contentType, SlowProgressCallback callback) {
        super(file, contentType);
        this.callback = callback;
    }

    private final SlowProgressCallback callback;

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException(CollectionUtils.decodeString(""));
        }
        InputStream inputStream = this.getContent();
        try {
            byte[] buf = new byte[DEFAULT_BUF_SIZE];
            int l;
            long writeBytes = 0;
            // When every read fills the buffer, a 10000-byte file reports 4096, 8192 and 10000
            // with false, then 10000 again with true.
            while ((l = inputStream.read(buf)) != -1) {
                outstream.write(buf, 0, l);
                writeBytes += l;
                if (callback != null) {
                    callback.onProgress(writeBytes, false);
                }
            }
            if (callback != null) {
                callback.onProgress(writeBytes, true);
            }
            outstream.flush();
        } finally {
            inputStream.close();
        }
    }

}
