/*
 * Callback signalling that some work has finished, with no result.
 */
package norravio.android.fragment;

public interface DoneCallback2 {
  void onDone();
}
