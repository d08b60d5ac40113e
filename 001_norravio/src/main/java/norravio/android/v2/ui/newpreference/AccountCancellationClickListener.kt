/*
 * Opens the account cancellation screen on each click, starting AccountCancellationActivity with
 * the settings fragment's host activity as context.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import norravio.android.v2.ui.staticpage.AccountCancellationActivity

class AccountCancellationClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    fragment.startActivity(android.content.Intent(fragment.activity, AccountCancellationActivity::class.java))
  }
}
