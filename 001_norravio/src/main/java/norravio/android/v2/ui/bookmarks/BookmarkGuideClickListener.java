/*
 * Opens the bookmark guide dialog when the bound view is clicked. The dialog is built from the
 * guide title string and image, with null as its second argument, and is shown under the tag
 * bookmark_guide.
 */
package norravio.android.v2.ui.bookmarks;

import android.view.View;

import norravio.android.R;
import norravio.android.fragment.GuideDialogFragment2;

class BookmarkGuideClickListener implements View.OnClickListener {
    final BookmarkFragment fragment;

    BookmarkGuideClickListener(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GuideDialogFragment2.newInstance(this.fragment.getString(R.string.bookmark_guide_title), null, R.drawable.bookmark_guide).show(this.fragment.getFragmentManager(), "bookmark_guide");
    }
}
