/*
 * Maps a clicked popup menu item back to its MenuEntry by id, then passes that entry and the
 * helper's target to the helper's listener and returns the listener's result.
 */
package norravio.android.widget;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {


    final ShareMenuHelper menuHolder;

    PopupMenuClickListener(ShareMenuHelper menuHolder) {
        this.menuHolder = menuHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A linear search in which the first entry with a matching id wins; if nothing matches,
        // the click is reported as unhandled.
        for (MenuEntry entry : menuHolder.items) {
            if (item.getItemId() == entry.getId()) {
                return menuHolder.listener.onMenuItemSelected(entry, menuHolder.target);
            }
        }
        return false;
    }
}
