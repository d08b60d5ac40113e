/*
 * Callback for transfer progress; ProgressInputStream passes it the cumulative bytes read.
 */
package norravio.android.connection;

/**
 * 传输时的进度回调
 */
public interface ProgressListener {

    void onProgress(long progress);
}
