/*
 * One-method listener with no arguments and no result.
 */
package norravio.android.widget;

public interface OnDismissCallback {
  void onDismiss();
}
