/*
 * Click listener that opens the FavUpdateFailReasonDetector activity, building the intent from the
 * FavoriteListFragment's activity and starting it through the fragment.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.view.View;

import norravio.android.FavUpdateFailReasonDetector;

class FavUpdateFailClickListener implements View.OnClickListener {

    final FavoriteListFragment fragment;

    FavUpdateFailClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FavUpdateFailReasonDetector.class);
        fragment.startActivity(intent);
    }
}
