/*
 * Callback interface with a single no-argument method, onFinished, that returns nothing.
 */
package norravio.android.fragment;

public interface FinishListener {
    void onFinished();
}
