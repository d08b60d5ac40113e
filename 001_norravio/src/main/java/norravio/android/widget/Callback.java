/*
 * One-method hook that takes no arguments and returns nothing.
 */
package norravio.android.widget;

public interface Callback {
  void onCallback();
}
