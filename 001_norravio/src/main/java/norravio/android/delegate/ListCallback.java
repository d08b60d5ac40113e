/*
 * Callback interface for a list operation's start, progress, updates, selection, errors and
 * completion.
 */
package norravio.android.delegate;

public interface ListCallback {
    void onStart();
    void onError(int errorCode);
    void onItemSelected(SearchOptions selection, int resId);
    void onProgress(int progress);
    void onComplete(int resId);
    void onUpdate(int resId);
}
