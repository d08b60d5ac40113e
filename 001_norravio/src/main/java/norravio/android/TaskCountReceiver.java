/*
 * Broadcast receiver that flips the favorite Wi-Fi-only setting on the get-task-count action. The
 * new value is saved in AppSession and mirrored in the preference checkbox.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskCountReceiver extends BroadcastReceiver {
  final NorravioPreferences preferences;

  TaskCountReceiver(NorravioPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent is ignored.
    if (intent == null) {
      return;
    }
    // The action matches case-insensitively. The stored value is the inverse of the current
    // checkbox, so a checked box becomes false.
    if ("norravio.android.action.RECEIVER_GET_TASK_COUNT".equalsIgnoreCase(intent
        .getAction())) {
      boolean enableWifiOnlyTransfer = !preferences.favoriteWifiOnlyPreference.isChecked();
      AppSession.getInstance().setFavoriteWifiOnly(enableWifiOnlyTransfer);
      preferences.favoriteWifiOnlyPreference.setChecked(enableWifiOnlyTransfer);
    }
  }
}
