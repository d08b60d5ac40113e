/*
 * Opens the album backup settings screen when the backup preference is changed, instead of storing
 * the new value directly.
 */
package norravio.android;

import android.content.Intent;
import android.preference.Preference;

import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity;

class AlbumBackupPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final NorravioPreferences preferences;
    AlbumBackupPreferenceChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(preferences, AlbumBackupSettingActivity.class);
        preferences.startActivityForResult(intent, 2);
        // Returning false keeps the preference's stored value unchanged. The request code 2 comes
        // back with the screen's result.
        return false;
    }
}
