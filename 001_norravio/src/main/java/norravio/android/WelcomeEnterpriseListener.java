/*
 * Opens the login screen in enterprise mode from the welcome page, with a custom transition.
 */
package norravio.android;

import android.content.Intent;
import android.view.View;

class WelcomeEnterpriseListener implements View.OnClickListener {
    final WelcomePage welcomePage;

    WelcomeEnterpriseListener(WelcomePage welcomePage) {
        this.welcomePage = welcomePage;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.welcomePage, NorravioLogin.class);
        i.putExtra("is_enterprise", true);
        this.welcomePage.startActivity(i);
        // The transition override has to come right after startActivity to apply to this launch.
        this.welcomePage.overridePendingTransition(17432576, 17432577);
    }
}
