/*
 * Opens a FileActionMenu popup, anchored to the tapped view, for a row in the favorites list,
 * using the adapter's context and data.
 */
package norravio.android.adapter;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.dao.FavoriteObject;
import norravio.android.widget.FileActionMenu;
import norravio.android.widget.IdHolder;

class FavoriteMenuClickListener implements View.OnClickListener {
    final ViewHolder holder;
    final FavoritesAdapter adapter;
    final FavoriteObject favorite;

    FavoriteMenuClickListener(FavoritesAdapter favoritesAdapter, FavoriteObject favoriteObject, ViewHolder viewHolder) {
        adapter = favoritesAdapter;
        favorite = favoriteObject;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The position is read from the holder when the click happens, not when the row is bound,
        // so it matches the row's current place in the list.
        FileActionMenu popupWindow = new FileActionMenu(adapter.mContext, adapter.data, new IdHolder(holder.getItemPosition()));
        popupWindow.showPopup(view);
    }
}
