/*
 * Starts a customer service chat through the SobotChatLauncher singleton, passing the preferences
 * activity that owns the clicked view.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import norravio.android.v2.ui.sobotchat.SobotChatLauncher

class CustomerServiceClickListener(private val preferences: NewNorravioPreferences): View.OnClickListener {
  override fun onClick(v: View) {
    SobotChatLauncher.getInstance().startChat(preferences)
  }
}
