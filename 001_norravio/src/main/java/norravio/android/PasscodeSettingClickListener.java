/*
 * When clicked, starts passcode modification through PasscodeActivity.startModify, passing the
 * preferences screen and the fixed code 104.
 */
package norravio.android;

import android.view.View;

class PasscodeSettingClickListener implements View.OnClickListener {
    final PassCodePreferences preferences;

    PasscodeSettingClickListener(PassCodePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        PasscodeActivity.startModify(preferences, 104);
    }
}
