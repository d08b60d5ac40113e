/*
 * Generic lifecycle contract covering start, result, error with a code and tag, cancel and finish.
 */
package norravio.android.receiver;

public interface StatusCallback {
  void onCancel();

  void onError(int code, String tag, String message);

  void onFinish();

  void onResult(String msg);

  void onStart();
}
