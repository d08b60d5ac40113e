/*
 * Forwards a click to the loading layout's child-click listener along with the layout's current
 * status. The listener is read at click time, and nothing happens if it is null.
 */
package norravio.android.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LoadingLayout layout;

    RetryClickListener(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onChildClick(layout.status, v);
        }
    }
}
