/*
 * Opens the login screen from the welcome page with a fade-in and fade-out transition.
 */
package norravio.android;

import android.content.Intent;
import android.view.View;

class WelcomeLoginClickListener implements View.OnClickListener {

    final WelcomePage page;

    WelcomeLoginClickListener(WelcomePage welcomePage) {
        this.page = welcomePage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(page, NorravioLogin.class);
        page.startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition for this
        // launch.
        page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
