/*
 * doInBackground reads the one Boolean passed to execute, compares it with whether the contacts
 * query found a row, and inserts or removes the entry only to close that gap. onPostExecute then
 * runs on the UI thread with the requested flag and sets the checkbox from it.
 */
package norravio.android;

import android.database.Cursor;
import android.os.AsyncTask;

/**
 * Adds the account's entry to the phone's contacts, or removes it, and checks the email box
 * preference to match.
 */
class SyncEmailBoxTask extends AsyncTask<Boolean, Void, Boolean> {
    final NorravioPreferences preferences;

    SyncEmailBoxTask(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    protected Boolean doInBackground(Boolean... enable) {
        String userName = AppPreferences.getInstance().getUserName();
        boolean present;
        Cursor cursor = preferences.queryContactData();
        // A null cursor or an empty one both count as no entry.
        present = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        // Acting only when the wish and the current state differ keeps repeated runs from
        // inserting a second entry or removing a missing one.
        if (enable[0] && !present) {
            preferences.insertContactEntry(preferences.getString(R.string.app_name), userName);
        } else if (!enable[0] && present) {
            preferences.removeContactEntry(userName);
        }
        return enable[0];
    }

    @Override
    protected void onPostExecute(Boolean enabled) {
        // Skips touching the preference once the screen is finishing.
        if (!preferences.isFinishing()) {
            preferences.emailBoxPreference.setChecked(enabled);
        }
    }
}
