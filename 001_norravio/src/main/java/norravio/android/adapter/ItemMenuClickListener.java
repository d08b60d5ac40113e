/*
 * Opens an action popup menu anchored to the clicked view for a fixed position, using the favorite
 * adapter's context and listener.
 */
package norravio.android.adapter;

import android.view.View;

import norravio.android.widget.ActionPopupMenu;
import norravio.android.widget.IndexHolder;

class ItemMenuClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;

    /**
     * Fixed when the handler is created and passed unchanged to the menu.
     */
    final int position;

    ItemMenuClickListener(FavoriteAdapter favoriteAdapter, int i) {
        this.adapter = favoriteAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        new ActionPopupMenu(this.adapter.context, this.adapter.listener, new IndexHolder(this.position)).showMenu(view);
    }
}
