/*
 * Callback interface taking one path as a string and returning nothing.
 */
package norravio.android.fragment;

public interface PathSelectionListener {
    public void onPathSelected(String path);
}
