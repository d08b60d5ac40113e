/*
 * Opens the album backup settings screen when its preference is clicked, launching it from the
 * preferences activity with request code 2 so that the result returns to that activity.
 */
package norravio.android;

import android.content.Intent;
import android.preference.Preference;

import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity;

class AlbumBackupPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final NorravioPreferences preferences;

    AlbumBackupPreferenceClickListener(NorravioPreferences norravioPreferences) {
        this.preferences = norravioPreferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.preferences.startActivityForResult(new Intent(this.preferences, AlbumBackupSettingActivity.class), 2);
        // Returning false tells the preference framework that the click was not consumed.
        return false;
    }
}
