/*
 * Click handler that forwards any click to onPositive on the host of the owning
 * SharePublishedFragment.
 */
package norravio.android.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(SharePublishedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.host.onPositive();
    }

    final SharePublishedFragment owner;
}
