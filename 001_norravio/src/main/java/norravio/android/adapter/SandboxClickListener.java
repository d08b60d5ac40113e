/*
 * Opens the share popup menu for a sandbox row, anchored to the clicked view.
 */
package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class SandboxClickListener implements View.OnClickListener {
    final OwnerSandboxDelegate owner;
    /**
     * Fixed at bind time, unlike FavoriteClickListener, which reads the holder's position on each
     * click.
     */
    final int position;

    SandboxClickListener(OwnerSandboxDelegate owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PositionHolder positionHolder = new PositionHolder(position);
        new ShareMenuHelper(owner.adapter.mContext, owner.adapter.host, positionHolder).showPopupAnchored(v);
    }
}
