/*
 * Opens the share popup for one row of a TransportListAdapter, using the adapter's context and
 * listener.
 */
package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

/**
 * Implementation is same as {@link PopupMenuClickListener}.
 */
class ItemMoreClickListener implements View.OnClickListener {
    /**
     * Creates item more listener at that position.
     */
    ItemMoreClickListener(TransportListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A new holder and helper are built on each click, so the popup reports the position
        // captured when the listener was created.
        PositionHolder holder = new PositionHolder(position);
        new ShareMenuHelper(adapter.context, adapter.listener, holder).showPopupAnchored(v);
    }

    final TransportListAdapter adapter;
    final int position;
}
