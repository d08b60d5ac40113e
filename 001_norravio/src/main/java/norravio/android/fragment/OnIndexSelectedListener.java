/*
 * Callback that receives a single int index when a selection is made.
 */
package norravio.android.fragment;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
