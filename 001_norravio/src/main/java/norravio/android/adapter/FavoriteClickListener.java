/*
 * Opens the share popup menu for a favorite row, anchored to the clicked view and reporting to the
 * adapter's host.
 */
package norravio.android.adapter;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.dao.FavoriteObject;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class FavoriteClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final FavoriteObject favorite;
    final ViewHolder holder;

    FavoriteClickListener(FavoriteAdapter adapter, FavoriteObject favorite, ViewHolder holder) {
        this.adapter = adapter;
        this.favorite = favorite;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time, not bind time, so it tracks the row
        // the holder shows now.
        PositionHolder positionHolder = new PositionHolder(holder.getItemPosition());
        new ShareMenuHelper(adapter.mContext, adapter.host, positionHolder).showPopupAnchored(v);
    }
}
