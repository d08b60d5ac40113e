/*
 * Opens the share popup for one list row, anchored to the clicked view. It uses the owning
 * handler's activity and host and wraps the row position fixed at construction in a
 * PositionHolder.
 */
package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class FolderMoreClickListener implements View.OnClickListener {
    FolderMoreClickListener(BackupResultHandler adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PositionHolder holder = new PositionHolder(position);
        new ShareMenuHelper(adapter.activity, adapter.host, holder).showPopupAnchored(v);
    }

    final BackupResultHandler adapter;
    final int position;

}
