/*
 * Callback receiving a single integer value.
 */
package norravio.android.fragment;

public interface IntCallback2 {
  void onOptionSelected(int i);
}
