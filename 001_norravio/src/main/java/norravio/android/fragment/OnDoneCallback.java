/*
 * Callback interface with a single no-argument method signaling completion.
 */
package norravio.android.fragment;

public interface OnDoneCallback {
    void onDone();
}
