/*
 * Opens the passcode remove screen for the preferences page with request code 101, and reports the
 * click as handled.
 */
package norravio.android;

import android.preference.Preference;

class PassCodeSetClickListener implements Preference.OnPreferenceClickListener {

    final PassCodePreferences preferences;

    PassCodeSetClickListener(PassCodePreferences passCodePreferences) {
        this.preferences = passCodePreferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Results come back to the preferences page under request code 101.
        PasscodeActivity.startRemove(preferences, 101);
        return true;
    }
}
