/*
 * A single callback that receives the selected position as an int index.
 */
package norravio.android.widget;

public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
