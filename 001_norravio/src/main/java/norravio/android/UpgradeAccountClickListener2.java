/*
 * Opens the upgrade-account screen when clicked, but only if the UserInfo captured at construction
 * says the user is not in a team. For team members a click does nothing.
 */
package norravio.android;

import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class UpgradeAccountClickListener2 implements View.OnClickListener {
    final NorravioHome home;
    final UserInfo info;

    UpgradeAccountClickListener2(NorravioHome home, UserInfo info) {
        this.home = home;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (!info.isInTeam()) {
            home.startActivity(UpgradeAccountActivity.createIntent(home));
        }
    }
}
