/*
 * Opens a share popup menu anchored to a favorite row's quick-action view, using the adapter's
 * context and listener.
 */
package norravio.android.adapter;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.dao.FavoriteObject;
import norravio.android.widget.ShareMenuHelper;
import norravio.android.widget.PositionHolder;

class FavoriteQuickActionListener implements View.OnClickListener {
    final FavoriteListAdapter adapter;

    final ViewHolder holder;

    final FavoriteObject favorite;

    FavoriteQuickActionListener(FavoriteListAdapter favoriteListAdapter, FavoriteObject favoriteObject, ViewHolder viewHolder) {
        this.adapter = favoriteListAdapter;
        this.favorite = favoriteObject;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The row position is read from the holder at click time, not when the handler was
        // created.
        new ShareMenuHelper(this.adapter.mContext, this.adapter.listener, new PositionHolder(this.holder.getItemPosition())).showPopupAnchored(view);
    }
}
