/*
 * Callback for clearing, resetting and per-item check changes keyed by path.
 */
package norravio.android.fragment;

public interface ItemActionCallback {

    void onClear();

    void onReset();

    void onItemChecked(int position, boolean isChecked, String path);
}
