/*
 * Opens the passcode modify screen for the preferences page with request code 104, and reports the
 * click as handled.
 */
package norravio.android;

import android.preference.Preference;

class PassCodeResetClickListener implements Preference.OnPreferenceClickListener {

    final PassCodePreferences preferences;

    PassCodeResetClickListener(PassCodePreferences passCodePreferences) {
        this.preferences = passCodePreferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PasscodeActivity.startModify(preferences, 104);
        // Returning true marks the click as handled.
        return true;
    }
}
