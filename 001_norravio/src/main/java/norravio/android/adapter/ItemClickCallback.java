/*
 * Callback that receives the list position of a selected item.
 */
package norravio.android.adapter;

public interface ItemClickCallback {
    void onPositionSelected(int i);
}
