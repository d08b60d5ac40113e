/*
 * Passes a toggled boolean preference value to AccountManager2 and lets the preference keep the
 * change.
 */
package norravio.android;

import android.preference.Preference;

class BooleanPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final NorravioPreferences preferences;

    BooleanPreferenceChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Unboxing requires newValue to be a non-null Boolean. Returning true tells the preference
     * framework to store the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean value = ((Boolean) newValue).booleanValue();
        AccountManager2.getInstance().setPreferenceValue(value);
        return true;
    }
}
