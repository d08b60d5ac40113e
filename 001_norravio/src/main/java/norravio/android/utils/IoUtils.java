package norravio.android.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stream helpers under the name newer callers use; the work is IOUtils'.
 */
public final class IoUtils {

    public static final String TAG = "IoUtils";
    public static final String LOG_TAG = TAG;

    private IoUtils() {
    }

    public static void closeQuietly(Closeable resource) {
        IOUtils.closeQuietly(resource);
    }

    public static int copy(InputStream is, OutputStream os) throws IOException {
        return IOUtils.copy(is, os);
    }

    public static void delete(File file) {
        IOUtils.deleteFileQuietly(file);
    }

    public static byte[] readAll(InputStream is) throws IOException {
        return IOUtils.toByteArray(is);
    }

    public static byte[] readStreamBytes(InputStream is) throws IOException {
        return IOUtils.toByteArray(is);
    }

    /** The stream's bytes with the charsets they may be in, best first; the stream is closed. */
    public static NamedBytes readWithEncodings(InputStream is, String defaultCharset) throws IOException {
        IOUtils.AutoCharsetResult result = IOUtils.toAutoCharsetString(is, defaultCharset);
        return new NamedBytes(result.getContent(), Arrays.asList(result.getCharsets()));
    }

    /** The stream's text in the given charset; the stream is closed. */
    public static String readText(InputStream is, String charset) throws IOException {
        try {
            return new String(IOUtils.toByteArray(is), charset);
        } finally {
            closeQuietly(is);
        }
    }
}
