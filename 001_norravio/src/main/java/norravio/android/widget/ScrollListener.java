/*
 * Notified when a scroll starts and when it ends.
 */
package norravio.android.widget;

public interface ScrollListener {

    void onScrollStart();

    void onScrollEnd();
}
