/*
 * Callback with a single method that receives an int index.
 */
package norravio.android.fragment;

public interface IntCallback {
    void onIndex(int index);
}
