package norravio.android.connection;

/**
 * Receives the running total of bytes read, not the increment since the last call.
 */
public interface ProgressCallback {
    /**
     * A callback function to alert upload transaction progress changes
     *
     * @param totalBytesRead total bytes read from the underlying
     *                       {@link java.io.InputStream}
     */
    public void onProgress(long totalBytesRead);
}
