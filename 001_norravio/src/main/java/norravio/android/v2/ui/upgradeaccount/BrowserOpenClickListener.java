/*
 * Positive-button handler for the dialog shown by AlipayWebViewClient. It starts an activity for a
 * fixed URI whose action comes from a helper. The dialog and the button index are ignored, and the
 * URI does not depend on the URL that failed.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import norravio.android.dao.CacheCounterDao;
import norravio.android.wxapi.ExtraKeys;

class BrowserOpenClickListener implements DialogInterface.OnClickListener {
    final AlipayWebViewClient webClient;
    final Activity activity;

    BrowserOpenClickListener(AlipayWebViewClient alipayWebViewClient, Activity activity) {
        webClient = alipayWebViewClient;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(ExtraKeys.unscramble((Object) ""));
        activity.startActivity(new Intent(CacheCounterDao.unscramble(""), uri));
    }
}
