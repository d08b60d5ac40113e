/*
 * Reacts to the auto-backup switch. It calls the activity's enabled or disabled hook and shows the
 * folder layout only while switchPhotoAutoBackup is checked. Finally it saves the new state.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import norravio.android.R

/**
 * 文件夹选择布局显示/隐藏切换监听器
 */
internal class FolderLayoutToggleListener(
        private val activity: AlbumBackupSettingActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            AlbumBackupSettingActivity.onAutoBackupEnabled(activity)
        } else {
            AlbumBackupSettingActivity.onAutoBackupDisabled(activity)
        }

        val folderLayout = activity.findCachedViewById(R.id.folderLayout) as RelativeLayout
        val switchPhotoAutoBackup = activity.findCachedViewById(R.id.switchPhotoAutoBackup) as Switch

        // GONE removes the folder list from the layout entirely. VISIBLE is chosen from the photo
        // switch's current state, not from isChecked.
        folderLayout.visibility = if (switchPhotoAutoBackup.isChecked()) View.VISIBLE else View.GONE
        AlbumBackupSettingActivity.saveAutoBackupState(activity, isChecked)
    }
}
