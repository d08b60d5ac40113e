/*
 * Receives a child view click together with the owner's current status value.
 */
package norravio.android.widget;

import android.view.View;

public interface OnChildClickListener {

    void onChildClick(int status, View view);
}
