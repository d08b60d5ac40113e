/*
 * Reacts to the favorite-sync switch. Turning it on requests a task count from FavoriteService,
 * and turning it off shows the mobile-network dialog.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.service.FavoriteService;

class FavoritePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final NorravioPreferences preferences;

    FavoritePreferenceChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            FavoriteService.requestTaskCount(preferences);
        } else {
            preferences.showFavoriteViaMobileDialog();
        }
        // Returning false stops the preference from saving the new value itself.
        return false;
    }

}
