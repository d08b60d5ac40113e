/*
 * Callback receiving saved, failed, progress and warning notices, each carried as a message
 * string.
 */
package norravio.android.receiver;

public interface BookmarkMessageListener extends NorravioCallback {
    void onSaved(String message);

    void onFailed(String message);

    void onProgress(String message);

    void onWarning(String message);
}
