/*
 * Writes the Wi-Fi-only backup preference to AccountManager2 each time the switch is toggled.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.widget.CompoundButton
import norravio.android.AccountManager2
import norravio.android.R
import norravio.android.utils.ToastUtils

/**
 * 仅WIFI下备份开关监听器
 */
internal class WifiOnlyToggleListener(
        private val activity: AlbumBackupSettingActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A toast appears only when the switch is turned off; the setting is saved in both
        // directions.
        if (!isChecked) {
            ToastUtils.show(activity, R.string.auto_upload_wifi_only_toast)
        }
        AccountManager2.getInstance().setAutoUploadWifiOnly(isChecked)
    }
}
