/*
 * Listener for a scroll starting and for each scroll delta.
 */
package norravio.android.widget;

public interface OnScrollListener {

  void onScrollStart();

  void onScrolled(int dx, int dy);
}
