/*
 * Builds the context menu for each row of the bookmark list. It offers a single remove-bookmark
 * entry, and choosing it asks the fragment to show the removal for the item at the held position.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class BookmarkContextMenuListener implements OnItemActionListener {
    final BookmarkFragment fragment;

    BookmarkContextMenuListener(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override // norravio.android.widget.OnItemActionListener
    public void onMenuRequested(ShareMenuHelper shareMenuHelper, PositionHolder positionHolder) {
        // onMenuItemSelected checks for item id 1, so this id and that check must change together.
        shareMenuHelper.addItem(0, 1, R.string.bookmark_remove_bookmark, R.drawable.ic_close_white_24dp);
    }

    @Override // norravio.android.widget.OnItemActionListener
    public boolean onMenuItemSelected(MenuEntry menuEntry, PositionHolder positionHolder) {
        NorravioObject norravioObject = this.fragment.adapter.getItem(positionHolder.position);
        // The selection is reported as unhandled (false) when the position has no adapter item or
        // the item id is not 1.
        if (norravioObject == null) {
            return false;
        }
        if (menuEntry.getId() != 1) {
            return false;
        }
        this.fragment.showBookmarkRemoved(norravioObject);
        return true;
    }
}
