/*
 * Turns a change of a settings preference into a launch of the album backup settings screen, and
 * leaves the preference's stored value as it was.
 */
package norravio.android;

import android.content.Intent;
import android.preference.Preference;

import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity;

class AlbumBackupSettingOpener implements Preference.OnPreferenceChangeListener {
    AlbumBackupSettingOpener(NorravioPreferences norravioPreferences) {
        preferences = norravioPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(preferences, AlbumBackupSettingActivity.class);
        // The screen's result comes back to the preferences activity with request code 2.
        preferences.startActivityForResult(intent, 2);
        // Returning false makes the framework reject the new value, so the preference does not
        // change here.
        return false;
    }

    final private NorravioPreferences preferences;
}
