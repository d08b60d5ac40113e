/*
 * On a boolean preference change, sets the passcode preference to the opposite state and rejects
 * the change itself.
 */
package norravio.android;

import android.preference.Preference;

class PreferencePrefsInverter implements Preference.OnPreferenceChangeListener {

    PreferencePrefsInverter(NorravioPreferences norravioPreferences) {
        prefs = norravioPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast needs a Boolean; any other type throws ClassCastException, and null fails at
        // unboxing.
        boolean passcode = (boolean) newValue;
        prefs.passCodePreference.setChecked(!passcode);
        // Returning false keeps this preference's stored value, so only the passcode checkbox
        // moves. For example, a new value of true unchecks it.
        return false;
    }

    private final NorravioPreferences prefs;
}
