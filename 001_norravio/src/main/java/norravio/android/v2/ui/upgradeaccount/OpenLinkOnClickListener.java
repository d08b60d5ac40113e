/*
 * Handles a dialog button press by launching another activity from the hosting activity, using an
 * intent whose action and data URI both come from decoded strings.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import norravio.android.delegate.StringDecoder;
import norravio.android.wxapi.WeChatTokenResponse;

class OpenLinkOnClickListener implements DialogInterface.OnClickListener {
    final AlipayWebViewClient client;
    final         Activity    activity;

    OpenLinkOnClickListener(AlipayWebViewClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target URI is decoded on each click, not cached in a field.
        Uri uri = Uri.parse(StringDecoder.decodeString(""));
        Intent i = new Intent(WeChatTokenResponse.decodeString((Object) ""), uri);
        activity.startActivity(i);
    }
}
