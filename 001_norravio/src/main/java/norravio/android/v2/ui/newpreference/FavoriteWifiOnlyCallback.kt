/*
 * On cancel, checks the favoriteSyncWifiOnly switch again in the fragment reached through the
 * parent listener; requireView throws if the fragment has no view.
 */
package norravio.android.v2.ui.newpreference

import android.widget.Switch
import norravio.android.R
import norravio.android.fragment.i.CancelCallback

class FavoriteWifiOnlyCallback(private val parent: MobileNetworkFavoriteListener): CancelCallback {
  override fun onCancelClicked(code: Int, reason: String?) {
    val favoriteSyncWifiOnly = parent.fragment.requireView().findViewById<Switch>(R.id.favoriteSyncWifiOnly)
    favoriteSyncWifiOnly!!.isChecked = true
  }
}
