/*
 * Callback that reports the int position that was selected.
 */
package norravio.android.fragment;

public interface PositionCallback {

    void onPositionSelected(int position);
}
