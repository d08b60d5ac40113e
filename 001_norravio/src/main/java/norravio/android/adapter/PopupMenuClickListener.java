package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

/**
 * Shows the popup menu of the adapter item at a fixed position.
 */
class PopupMenuClickListener implements View.OnClickListener {
    /**
     * Creates a listener for the item at that position.
     */
    PopupMenuClickListener(ExplorerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PositionHolder holder = new PositionHolder(position);
        new ShareMenuHelper(adapter.activity, adapter.host, holder).showPopupAnchored(v);
    }

    final ExplorerAdapter adapter;
    final int position;

}
