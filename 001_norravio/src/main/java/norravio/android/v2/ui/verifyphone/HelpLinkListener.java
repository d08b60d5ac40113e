/*
 * Click handler that starts an activity from an intent whose action and data URI come from two
 * decoding helpers.
 */
package norravio.android.v2.ui.verifyphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.utils.ConnectionUtils;
import norravio.android.v2.ui.missioncenter.MissionStatus;

class HelpLinkListener implements View.OnClickListener {
    final VerifyPhoneFragment fragment;

    HelpLinkListener(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse turns the decoded text into the intent data. The activity is started through
        // the fragment, so the fragment must be attached when the click arrives.
        fragment.startActivity(new Intent(MissionStatus.unscrambleString((Object) ""), Uri.parse(ConnectionUtils.xorDecode(""))));
    }
}
