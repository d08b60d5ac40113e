/*
 * Fills the settings rows when the view is created. The three switches take their state from the
 * AccountManager2 account, and each row gets its own listener. The notification row starts its
 * screen directly.
 */
package norravio.android.v2.ui.newpreference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import norravio.android.AccountManager2
import norravio.android.R

/**
 * The settings list that NewNorravioPreferences shows: each row hands on to the listener of its own.
 */
class SettingFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.fragment_setting, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val account = AccountManager2.getInstance()
    view.findViewById<Switch>(R.id.autoSync)!!.apply {
      // The state is set before the listener is attached, so showing the saved value does not fire
      // a change.
      isChecked = account.autoSync
      setOnCheckedChangeListener(AutoSyncCheckListener)
    }
    view.findViewById<Switch>(R.id.autoSyncVideo)!!.apply {
      isChecked = account.isVideoAutoBackup
      setOnCheckedChangeListener(AutoSyncCheckListener2)
    }
    view.findViewById<Switch>(R.id.favoriteSyncWifiOnly)!!.apply {
      isChecked = account.isMobileNetworkFavorite
      // This listener takes the fragment, unlike the two shared auto-sync listeners.
      setOnCheckedChangeListener(MobileNetworkFavoriteListener(this@SettingFragment))
    }
    view.findViewById<View>(R.id.languageSettings)!!.setOnClickListener(LanguageSettingsClickListener(this))
    // Builds the intent from the fragment's context at click time.
    view.findViewById<View>(R.id.notificationSettings)!!.setOnClickListener {
      startActivity(NotificationSettingsNavigator.createIntent(requireContext()))
    }
    view.findViewById<View>(R.id.upgradeAccount)!!.setOnClickListener(UpgradeAccountClickListener(this))
    view.findViewById<View>(R.id.feedback)!!.setOnClickListener(FeedbackClickListener(this))
    view.findViewById<View>(R.id.accountReport)!!.setOnClickListener(AccountReportClickListener(this))
    view.findViewById<View>(R.id.accountCancellation)!!.setOnClickListener(AccountCancellationClickListener(this))
  }
}
