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
        screen.skipped = true;
        if (screen.timer != null) {
            screen.timer.cancel();
        }
        StartupRouter.routeOnLaunch(screen);
        screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        screen.proceed(2);
    }
}
