/*
 * Reports that a view became visible or hidden.
 */
package norravio.android.widget;

import android.view.View;

public interface OnViewStateChangedListener {
    void onViewStateChanged(View v, boolean visible);
}
