/*
 * Listener told when a share starts, completes, or is cancelled.
 */
package norravio.android.wxapi;

public interface ShareStatusListener {
    void onStart();
    void onComplete();
    void onCancel();
}
