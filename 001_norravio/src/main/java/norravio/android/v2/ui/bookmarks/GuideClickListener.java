/*
 * Opens the bookmark guide dialog on click. The dialog is built from the guide title string and
 * drawable, with a null second argument, and shown under the tag "bookmark_guide".
 */
package norravio.android.v2.ui.bookmarks;

import android.view.View;

import norravio.android.R;
import norravio.android.fragment.GuideDialogFragment;

class GuideClickListener implements View.OnClickListener {
    final BookmarksFragment fragment;

    GuideClickListener(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GuideDialogFragment.newInstance(fragment.getString(R.string.bookmark_guide_title),
            null, R.drawable.bookmark_guide)
            .show(fragment.getFragmentManager(), "bookmark_guide");
    }
}
