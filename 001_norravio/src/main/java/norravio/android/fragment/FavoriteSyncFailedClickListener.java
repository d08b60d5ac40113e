/*
 * Handles clicks on the favorites list's sync-failed area by starting the
 * FavUpdateFailReasonDetector activity through the owning fragment.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.view.View;

import norravio.android.FavUpdateFailReasonDetector;

class FavoriteSyncFailedClickListener implements View.OnClickListener {
    final FavoriteListFragment owner;

    FavoriteSyncFailedClickListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), FavUpdateFailReasonDetector.class);
        owner.startActivity(intent);
    }
}
