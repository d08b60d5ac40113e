/*
 * Dialog button handler on the splash screen that closes the screen, whichever button it is
 * attached to.
 */
package norravio.android;

import android.content.DialogInterface;

class SplashExitClickListener implements DialogInterface.OnClickListener {
    final SplashScreen splashScreen;

    SplashExitClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.splashScreen.finish();
    }
}
