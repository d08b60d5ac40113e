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
    ItemMoreClickListener(TransferListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PositionHolder holder = new PositionHolder(position);
        new ShareMenuHelper(adapter.activity, adapter.host, holder).showPopupAnchored(v);
    }

    final TransferListAdapter adapter;
    final int position;
}
