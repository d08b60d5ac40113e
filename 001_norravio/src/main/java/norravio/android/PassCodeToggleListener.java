/*
 * Preference listener that passes the switch's new on/off value to PassCodeHelper.setRemoveData
 * and accepts the change.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.utils.PassCodeHelper;

class PassCodeToggleListener implements Preference.OnPreferenceChangeListener {
    PassCodeToggleListener(PassCodePreferences passCodePreferences) {
        preferences = passCodePreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is parsed through toString, so true or "TRUE" gives true and any other text
        // gives false.
        boolean open = Boolean.valueOf(newValue.toString());
        PassCodeHelper.setRemoveData(open);
        // Returning true lets the preference store the new value.
        return true;
    }

    final PassCodePreferences preferences;
}
