/*
 * Watches list scrolling. Once the fragment's pinned item leaves the visible range, it clears the
 * item's pinned look and refreshes its row, dropping the pin unless the fragment keeps it.
 */
package norravio.android.v2.ui.fileinfos;

import android.widget.AbsListView;

class PinnedItemScrollListener implements AbsListView.OnScrollListener {
    final DirectoryFragment fragment;

    PinnedItemScrollListener(DirectoryFragment directoryFragment) {
        this.fragment = directoryFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.pinnedItem != null) {
            int pos = fragment.adapter.getItems().indexOf(fragment.pinnedItem);
            // Nothing happens when the pinned item is not in the adapter or no rows are visible.
            if (pos != -1 && visibleItemCount > 0) {
                int firstPos = fragment.listView.getFirstVisiblePosition();
                int lastPos = fragment.listView.getLastVisiblePosition();
                // The visible range is inclusive: with rows 3 to 8 shown and the item at 8, it
                // stays pinned.
                if (pos >= firstPos && pos <= lastPos) {
                } else {
                    fragment.updatePinnedItem(fragment.pinnedItem, false);
                    fragment.adapter.refreshItem(fragment.pinnedItem);
                    if (!fragment.keepsPinnedItem()) {
                        fragment.pinnedItem = null;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
