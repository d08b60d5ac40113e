/*
 * Click handler that makes its WXEntryActivity start authorization again, whatever view was
 * clicked.
 */
package norravio.android.wxapi;

import android.view.View;

class WXRetryClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    WXRetryClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestAuth();
    }
}
