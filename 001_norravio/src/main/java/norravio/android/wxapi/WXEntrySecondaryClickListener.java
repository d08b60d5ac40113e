/*
 * Forwards a click on its view to cancelAndFail on the WXEntryActivity passed at construction,
 * whichever view was clicked.
 */
package norravio.android.wxapi;

import android.view.View;

class WXEntrySecondaryClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    WXEntrySecondaryClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cancelAndFail();
    }
}
