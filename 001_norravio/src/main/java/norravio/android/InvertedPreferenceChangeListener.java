/*
 * Copies a toggle onto the screen's switchPreference with the opposite value. It returns false, so
 * the preference framework does not store the new value on the preference that changed.
 */
package norravio.android;

import android.preference.Preference;

class InvertedPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final NorravioPreferences preferences;

    InvertedPreferenceChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preferences.switchPreference.setChecked(!(((Boolean) newValue).booleanValue()));
        return false;
    }
}
