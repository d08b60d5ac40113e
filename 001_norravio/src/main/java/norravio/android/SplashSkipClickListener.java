/*
 * Skips the splash countdown. It marks the skip, cancels the timer if one exists, routes to the
 * launch destination and fades between the screens.
 */
package norravio.android;

import android.view.View;

import norravio.android.utils.StartupRouter;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashScreen screen;

    SplashSkipClickListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.skipClicked = true;
        if (screen.countDownTimer != null) {
            screen.countDownTimer.cancel();
        }
        StartupRouter.routeOnLaunch(screen);
        // This must follow the routing call to apply to that transition.
        screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
