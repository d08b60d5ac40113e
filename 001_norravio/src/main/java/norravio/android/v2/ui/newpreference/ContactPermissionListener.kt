/*
 * Handles the contact sync switch. Turning it on either starts ContactSyncTask or asks for the
 * needed permissions, and turning it off clears the setting directly.
 */
package norravio.android.v2.ui.newpreference

import android.widget.CompoundButton
import norravio.android.AccountManager2
import norravio.android.R
import norravio.android.utils.PermissionUtils
import pub.devrel.easypermissions.EasyPermissions

class ContactPermissionListener(private val fragment: SettingFragment): CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    if (isChecked) {
      // The task runs only when every permission in PermissionUtils.allPermissions is already
      // granted, and it is passed true.
      if (EasyPermissions.hasPermissions(fragment.context!!, *PermissionUtils.allPermissions)) {
        ContactSyncTask(fragment).execute(isChecked)
      } else {
        // Request code 272 is handed back to the fragment's permission result callbacks, and the
        // setting is left unchanged here.
        EasyPermissions.requestPermissions(
          fragment, fragment.getString(R.string.permission_contact_rationale),
          272, *PermissionUtils.allPermissions)
      }
    } else {
      // Switching off needs no permission check and writes false at once.
      AccountManager2.getInstance().isContactSyncEnabled = isChecked
    }
  }
}
