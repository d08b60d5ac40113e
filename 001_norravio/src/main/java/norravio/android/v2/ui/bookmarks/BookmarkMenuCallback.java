/*
 * Adds a remove-bookmark entry to a file action menu. When an entry is selected, it looks up the
 * item through the fragment's adapter and calls onBookmarkRemoved.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.widget.FileActionMenu;
import norravio.android.widget.IdHolder;
import norravio.android.widget.MenuActionListener;
import norravio.android.widget.MenuEntry;

class BookmarkMenuCallback implements MenuActionListener {

    final BookmarksFragment fragment;

    BookmarkMenuCallback(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    // Item 1 is the "remove bookmark" entry
    @Override
    public void onMenuOpened(FileActionMenu menu, IdHolder selectedItem) {
        menu.addItem(0, 1,
            R.string.bookmark_remove_bookmark,
            R.drawable.ic_close_white_24dp);
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry entry, IdHolder idHolder) {
        // Uses idHolder.id as the adapter key, and returns false when no item is found. Only an
        // entry whose flags equal 1, the value passed to addItem above, triggers removal; any
        // other entry returns false.
        NorravioObject object = (NorravioObject) BookmarkMenuCallback.this.fragment.adapter
            .getItem(idHolder.id);
        if (object == null) return false;

        if (entry.getFlags() == 1) {
            BookmarkMenuCallback.this.fragment.onBookmarkRemoved(object);
            return true;
        } else {
            return false;
        }
    }
}
