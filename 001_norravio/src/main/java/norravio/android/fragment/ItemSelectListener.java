/*
 * Receives the selected View together with a message string.
 */
package norravio.android.fragment;

import android.view.View;

public interface ItemSelectListener {
    void onItemSelected(View v, String message);
}
