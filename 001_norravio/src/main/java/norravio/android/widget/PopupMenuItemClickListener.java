/*
 * Finds the first menu entry whose id matches the clicked popup item and passes it, with the
 * menu's data, to the menu's listener, returning that listener's result. It returns false when no
 * entry matches.
 */
package norravio.android.widget;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final FileActionMenu menu;

    PopupMenuItemClickListener(FileActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        for (MenuEntry entry : menu.menuItems) {
            if (item.getItemId() == entry.getId()) {
                return menu.listener.onMenuItemSelected(entry, menu.data);
            }
        }
        return false;
    }
}
