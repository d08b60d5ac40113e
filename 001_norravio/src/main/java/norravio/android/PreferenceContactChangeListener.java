/*
 * Handles a change to the contact preference. If every permission in
 * PermissionUtils.allPermissions is granted, it starts SyncEmailBoxTask with the new Boolean
 * value. Otherwise it asks for the permissions with a rationale text under request code 272.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.utils.PermissionUtils;
import pub.devrel.easypermissions.EasyPermissions;

class PreferenceContactChangeListener implements Preference.OnPreferenceChangeListener {

    final NorravioPreferences preferences;

    PreferenceContactChangeListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (EasyPermissions.hasPermissions(preferences, PermissionUtils.allPermissions)) {
            // The new value must be a Boolean, because the cast fails otherwise.
            new SyncEmailBoxTask(preferences).execute((Boolean) newValue);
        } else {
            String rationale = preferences.getString(R.string.permission_contact_rationale);
            EasyPermissions.requestPermissions(preferences, rationale, 272, PermissionUtils.allPermissions);
        }
        // Always returns false, so the framework does not store the new value itself. On the
        // permission path the requested value is not kept.
        return false;
    }
}
