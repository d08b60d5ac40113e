/*
 * A single callback that takes no arguments.
 */
package norravio.android.fragment;

public interface Listener {
    void onEvent();
}
