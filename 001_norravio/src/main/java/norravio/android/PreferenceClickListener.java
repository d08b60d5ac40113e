/*
 * Starts a chat session through the chat launcher when a preference is clicked, passing the
 * preferences screen. It returns true to mark the click as handled.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class PreferenceClickListener implements  Preference.OnPreferenceClickListener{
    final NorravioPreferences preferences;

    PreferenceClickListener(NorravioPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SobotChatLauncher.getInstance().startChat(preferences);
        return true;
    }
}
