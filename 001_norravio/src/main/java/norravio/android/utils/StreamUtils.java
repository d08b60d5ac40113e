package norravio.android.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes c, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        IoUtils.closeQuietly(c);
    }
}
