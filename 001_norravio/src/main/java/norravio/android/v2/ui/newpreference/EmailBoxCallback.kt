/*
 * When the cancel callback fires, turns the fragment's emailBox switch back off and ignores the
 * code and reason it receives.
 */
package norravio.android.v2.ui.newpreference

import android.widget.Switch
import norravio.android.R
import norravio.android.fragment.i.CancelCallback

class EmailBoxCallback(private val fragment: SettingFragment): CancelCallback {
  override fun onCancelClicked(code: Int, reason: String?) {
    fragment.requireView().findViewById<Switch>(R.id.emailBox)!!.isChecked = false
  }
}
