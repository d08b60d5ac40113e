/*
 * Forwards a click on its view to requestAuth on the WXEntryActivity it was constructed with.
 */
package norravio.android.wxapi;

import android.view.View;

class WXEntryPrimaryClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    WXEntryPrimaryClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestAuth();
    }
}
