/*
 * Saves the mobile network favorite setting at once. When the setting is turned off, it also shows
 * a confirm dialog whose cancel checks the favoriteSyncWifiOnly switch again.
 */
package norravio.android.v2.ui.newpreference

import android.widget.CompoundButton
import norravio.android.AccountManager2
import norravio.android.R
import norravio.android.fragment.i.ConfirmDialogFragment

class MobileNetworkFavoriteListener(val fragment: SettingFragment): CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    val accountManager = AccountManager2.getInstance()
    accountManager.isMobileNetworkFavorite = isChecked
    if (!isChecked) {
      val manager = fragment.activity!!.fragmentManager!!
      // A dialog still shown under the same tag is removed in the same transaction that adds the
      // new one, so only one is ever visible.
      val prev = manager.findFragmentByTag("dialog_favorite_via_mobile_network")
      val ft = fragment.activity!!.fragmentManager!!.beginTransaction()
      if (prev != null) {
        ft.remove(prev)
      }
      val dialog = ConfirmDialogFragment.newInstance(
        fragment.getString(R.string.pref_favorite_via_mobile_network_dialog_title),
        fragment.getString(R.string.pref_favorite_via_mobile_network_dialog_message),
        611,
        null
      )
      // The cancel callback reaches the fragment through this listener's public fragment property.
      dialog.setOnCancelListener(FavoriteWifiOnlyCallback(this@MobileNetworkFavoriteListener))
      dialog.show(ft, "dialog_favorite_via_mobile_network")
    }
  }
}
