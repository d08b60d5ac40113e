/*
 * Handles a click on the clear-cache preference by showing a confirmation dialog built on the
 * preferences screen. The OK and cancel buttons get listeners that receive this object, so the
 * click itself clears nothing.
 */
package norravio.android;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

class ClearCachePreferenceClickListener implements Preference.OnPreferenceClickListener {

    final NorravioPreferences preferences;

    ClearCachePreferenceClickListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
        builder.setTitle(preferences.getResources().getText(R.string.clear_cache));
        builder.setMessage(preferences.getResources().getText(R.string.clear_cache_warning));
        builder.setPositiveButton(R.string.OK, new DialogRunTaskListener(this));
        builder.setNegativeButton(R.string.cancel, new EmptyDialogListener(this));
        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}
