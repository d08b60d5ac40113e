/*
 * Callback that receives a DeleteObjectsResult through onItem.
 */
package norravio.android.fragment;

public interface ItemListener {
    void onItem(DeleteObjectsResult result);
}
