/*
 * Opens the path of the tapped favorite. The click position indexes the owner's adapter, and that
 * favorite's path goes to the owner's host through openPath.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.dao.FavoriteObject;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    FavoriteItemClickListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        FavoriteObject favoriteObject = owner.adapter.getItem(position);
        owner.host.openPath(favoriteObject.getPath());
    }

    final FavoriteListFragment owner;
}
