/*
 * Click handler that makes its WXEntryActivity cancel and fail, whatever view was clicked.
 */
package norravio.android.wxapi;

import android.view.View;

class WXEntryClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    WXEntryClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAndFail();
    }
}
