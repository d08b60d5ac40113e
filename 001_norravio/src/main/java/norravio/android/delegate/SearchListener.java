/*
 * Callbacks through which a search reports state changes, results, progress, counts, cancellation
 * and int error reasons.
 */
package norravio.android.delegate;

public interface SearchListener {
    void onStateChanged(int state);

    void onResult(SearchResult result);

    void onProgress(int progress);

    void onCount(int count);

    void onCancel();

    void onError(int reason);
}
