/*
 * Opens the tapped bookmark by handing the adapter item at the clicked position to
 * ExplorerService, together with the fragment's context. The clicked view and row id are not used.
 */
package norravio.android.v2.ui.bookmarks;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.service.ExplorerService;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkFragment fragment;

    BookmarkItemClickListener(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ExplorerService.startOpenObject(this.fragment.getContext(), this.fragment.adapter.getItem(position));
    }
}
