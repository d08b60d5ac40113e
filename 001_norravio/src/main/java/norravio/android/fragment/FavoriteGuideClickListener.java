/*
 * Click handler that opens the favorites guide dialog on the host's fragment manager. The dialog
 * is built from the favorite_guide_title string and the favorite_guide drawable, with no message.
 */
package norravio.android.fragment;

import android.view.View;

import norravio.android.R;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;

class FavoriteGuideClickListener implements View.OnClickListener {
    final FavoriteListFragment host;

    FavoriteGuideClickListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        GuideDialogFragment2.newInstance(
                host.getString(R.string.favorite_guide_title), null, R.drawable.favorite_guide)
                .show(host.getFragmentManager(), ExceedMaxRemoteListThreshold.decodeString(""));
    }
}
