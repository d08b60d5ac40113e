/*
 * When the support preference is tapped, starts a chat through the shared ChatHelper from the
 * preferences activity, then reports the click as handled.
 */
package norravio.android;

import android.preference.Preference;

import norravio.android.v2.ui.sobotchat.ChatHelper;

class SupportChatPreferenceClickListener implements Preference.OnPreferenceClickListener {
  final NorravioPreferences preferences;

  SupportChatPreferenceClickListener(NorravioPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    ChatHelper.getInstance().startChat(preferences);
    return true;
  }
}
