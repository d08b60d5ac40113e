/*
 * Click listener that starts an activity from the fragment. The Intent's action comes from
 * Analytics.decode and its data URI from AlbumBackupStrings.decode.
 */
package norravio.android.v2.ui.verifyphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.utils.Analytics;
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings;

class OpenHelpClickListener implements View.OnClickListener {
  final VerifyPhoneFragment fragment;

  OpenHelpClickListener(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    // Both strings are produced on every click, so nothing is kept between clicks.
    final Intent intent =
        new Intent(Analytics.decode((Object) ""), Uri.parse(AlbumBackupStrings.decode("")));
    fragment.startActivity(intent);
  }
}
