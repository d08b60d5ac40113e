/*
 * Opens the signup screen from the welcome page with the platform fade-in and fade-out animations,
 * applied right after startActivity as the transition override requires.
 */
package norravio.android;

import android.content.Intent;
import android.view.View;

class WelcomeSignupClickListener implements View.OnClickListener {
    final WelcomePage page;

    WelcomeSignupClickListener(WelcomePage welcomePage) {
        this.page = welcomePage;
    }

    @Override
    public void onClick(View view) {
        this.page.startActivity(new Intent(this.page, NorravioSignup.class));
        this.page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
