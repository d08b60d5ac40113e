/*
 * Callback that receives a string result or learns that the action was cancelled.
 */
package norravio.android.fragment;

public interface ResultCallback {

  void onResult(String s);

  void onCancel();
}
