/*
 * Callback with a single no-argument method, signalling that an operation is done.
 */
package norravio.android.fragment;

public interface DoneCallback {
    void onDone();
}
