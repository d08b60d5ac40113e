/*
 * Called to request another attempt; takes no arguments.
 */
package norravio.android.widget;

public interface OnRetryListener {
    void onRetry();
}
