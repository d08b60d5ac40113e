/*
 * Stores a switch preference's new value in the account manager and accepts the change.
 */
package norravio.android;

import android.preference.Preference;

class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final NorravioPreferences preferences;

    PreferenceChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AccountManager2 mgr = AccountManager2.getInstance();
        // newValue must be a Boolean. The cast unboxes it and throws for a null or any other type.
        boolean swch = (boolean) newValue;
        mgr.setSwitchEnabled(swch);
        return true;
    }
}
