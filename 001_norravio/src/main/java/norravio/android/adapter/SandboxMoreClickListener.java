/*
 * Opens the share popup for one sandbox row. It reaches the context and host through the
 * delegate's adapter and wraps the position fixed at construction in a PositionHolder.
 */
package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class SandboxMoreClickListener implements View.OnClickListener {

    final SandboxItemDelegate delegate;
    final int                 position;

    SandboxMoreClickListener(SandboxItemDelegate delegate, int position) {
        this.delegate = delegate;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new ShareMenuHelper(delegate.adapter.mContext, delegate.adapter.host, new PositionHolder(position)).showPopupAnchored(v);
    }
}
