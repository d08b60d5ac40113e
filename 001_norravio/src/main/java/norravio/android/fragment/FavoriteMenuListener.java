/*
 * Builds and handles the popup menu for one entry of a favorites list. onMenuRequested adds
 * entries for the item at the holder's position, and onMenuItemSelected acts on the chosen entry
 * id. Both read the item from the owner's adapter, so the position must still be valid when a
 * selection arrives.
 */
package norravio.android.fragment;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.dao.FavoriteObject;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class FavoriteMenuListener implements OnItemActionListener {

    final FavoriteListFragment owner;

    FavoriteMenuListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuRequested(ShareMenuHelper menuHelper, PositionHolder holder) {
        menuHelper.addItem(0, 1,
                R.string.favorite_cancel_favorite, R.drawable.ic_close_white_24dp);

        // The save-to-DCIM entry with id 2 is offered only for a scanned directory whose sync
        // status equals 615; any other item gets just the removal entry.
        final FavoriteObject favoriteObject = owner.adapter.getItem(holder.position);
        if (favoriteObject.haEverScanned() && favoriteObject.isDir()
                && favoriteObject.getSyncStatus() == 615) {
            menuHelper.addItem(1, 2,
                    R.string.favorite_save_as_to_dcim, R.drawable.ic_file_download_white_24dp);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry item, PositionHolder holder) {
        final FavoriteObject favoriteObject = owner.adapter.getItem(holder.position);
        switch (item.getId()) {
            // remove favorite
            case 1:
                // The dialog carries request code 2 and the favorite's id as a decimal string; the
                // owning activity must be a NorravioHome, or the cast for the callback throws
                // ClassCastException.
                ConfirmDialogFragment
                        .newInstance(
                                owner.getString(R.string.favorite_confirm_delete_favorite_dialog_title),
                                owner.getString(R.string.favorite_confirm_delete_favorite_dialog_message),
                                2,
                                Long.toString(favoriteObject.getId()))
                        .setCallback((ActionResultListener) ((NorravioHome) owner.getActivity())::onPositiveButtonClick)
                        .show(owner.getFragmentManager(), "dialog_remove_favorite");
                return true;
            // save to DCIM
            case 2:
                // Id 2 passes the favorite's path to the owner's host and reports the selection as
                // handled.
                owner.host.onResult(favoriteObject.getPath());
                return true;
            default:
                return false;
        }
    }
}
