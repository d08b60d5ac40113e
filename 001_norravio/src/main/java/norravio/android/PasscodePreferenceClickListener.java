/*
 * On click, opens the passcode settings (request 105) when the passcode preference is already
 * checked, and otherwise starts adding a passcode (request 102). Returning true marks the click as
 * handled.
 */
package norravio.android;

import android.preference.Preference;

class PasscodePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final NorravioPreferences preferences;

    PasscodePreferenceClickListener(NorravioPreferences norravioPreferences) {
        this.preferences = norravioPreferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (this.preferences.passCodePreference.isChecked()) {
            PasscodeActivity.startSettings(this.preferences, 105);
        } else {
            PasscodeActivity.startAddForResult(this.preferences, 102);
        }
        return true;
    }
}
