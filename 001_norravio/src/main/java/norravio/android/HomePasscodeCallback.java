/*
 * Passcode result callback for the home screen that ignores the reported result and code. It
 * stores its int through PassCodeHelper and then opens the add-passcode screen.
 */
package norravio.android;

import norravio.android.fragment.ActionResultListener;
import norravio.android.utils.PassCodeHelper;

class HomePasscodeCallback implements ActionResultListener {

    final int requestCode;
    final NorravioHome home;

    HomePasscodeCallback(NorravioHome norravioHome, int i) {
        home = norravioHome;
        requestCode = i;
    }

    @Override
    public void onActionResult(int result, String newPassCode) {
        PassCodeHelper.setAttemptCounter(requestCode);
        // Starts the add flow with flag true and request code 102, so the home screen gets the
        // outcome under 102.
        PasscodeActivity.startAdd(home, true, 102);
    }
}
