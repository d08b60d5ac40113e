/*
 * Callback with a single no-argument method, onAction, returning nothing.
 */
package norravio.android.fragment;

public interface ActionCallback2 {
    void onAction();
}
