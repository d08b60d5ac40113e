/*
 * Stores the new value of a preference switch as the "always open with third party" app setting.
 */
package norravio.android;

import android.preference.Preference;

class PreferenceToggleListener implements Preference.OnPreferenceChangeListener {
    final NorravioPreferences preferences;

    PreferenceToggleListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppPreferences.getInstance().setAlwaysOpenWithThirdParty(((Boolean) newValue)
                .booleanValue());
        // Returning true lets the Preference save the new value. The cast assumes the value is a
        // Boolean and throws otherwise.
        return true;
    }
}
