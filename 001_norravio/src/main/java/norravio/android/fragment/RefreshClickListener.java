/*
 * Click listener that calls refresh on its RefreshableHost owner's target each time it is clicked.
 */
package norravio.android.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RefreshableHost owner;

    RefreshClickListener(RefreshableHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.target.refresh();
    }
}
