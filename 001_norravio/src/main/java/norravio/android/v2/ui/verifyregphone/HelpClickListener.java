/*
 * Opens another activity on click. It builds an Intent whose action comes from UiUtils.decodeText
 * and whose data URI is parsed from FileIconResolver.resolveUrl, then starts it from the fragment.
 */
package norravio.android.v2.ui.verifyregphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.common.FileIconResolver;
import norravio.android.utils.UiUtils;

class HelpClickListener implements View.OnClickListener {

    final VerifyRegPhoneFragment view;

    HelpClickListener(VerifyRegPhoneFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(UiUtils.decodeText((Object) ""),
                Uri.parse(FileIconResolver.resolveUrl("")));
        view.startActivity(intent);
    }
}
