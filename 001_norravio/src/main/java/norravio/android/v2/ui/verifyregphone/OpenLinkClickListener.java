/*
 * Click handler that starts an activity from the held fragment. The intent's action and its data
 * URI are each decoded from strings at click time, and the clicked view is not used.
 */
package norravio.android.v2.ui.verifyregphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.utils.NetworkUtils;
import norravio.android.v2.service.uploadfiles.UploadFileStatus;

class OpenLinkClickListener implements View.OnClickListener {
    final VerifyRegPhoneFragment fragment;

    OpenLinkClickListener(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(UploadFileStatus.unscramble(""), Uri.parse(NetworkUtils.decode(""))));
    }
}
