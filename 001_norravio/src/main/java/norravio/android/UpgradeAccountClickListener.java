/*
 * Opens the upgrade account screen from the home activity on click, building the intent with
 * UpgradeAccountActivity.createIntent.
 */
package norravio.android;

import android.view.View;

import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class UpgradeAccountClickListener implements View.OnClickListener {
    final NorravioHome self;

    UpgradeAccountClickListener(NorravioHome norravioHome) {
        this.self = norravioHome;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.self.startActivity(UpgradeAccountActivity.createIntent(this.self));
    }
}
