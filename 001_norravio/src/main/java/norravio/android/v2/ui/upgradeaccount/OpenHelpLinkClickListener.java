/*
 * Dialog click handler that starts an activity from the stored activity. The intent's action and
 * its URI each come from a decoded string, and which button was pressed makes no difference.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import norravio.android.dao.SourceExtras;
import norravio.android.v2.util.ResultCodeValidator;

class OpenHelpLinkClickListener implements DialogInterface.OnClickListener {
    final PaymentWebViewClient webViewClient;
    final Activity activity;

    OpenHelpLinkClickListener(PaymentWebViewClient paymentWebViewClient, Activity activity) {
        this.webViewClient = paymentWebViewClient;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(SourceExtras.decodeString(""));
        this.activity.startActivity(new Intent(ResultCodeValidator.decodeString(""), uri));
    }
}
