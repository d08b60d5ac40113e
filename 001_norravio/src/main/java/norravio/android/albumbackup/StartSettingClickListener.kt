/*
 * Click listener that starts AlbumBackupSettingActivity from the fragment for a result, under
 * request code 1.
 */
package norravio.android.albumbackup

import android.view.View
import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

/**
 * 启动备份设置页面点击监听器
 */
internal class StartSettingClickListener(private val fragment: AlbumBackupFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The !! requires the fragment to be attached when the click happens; a null context
        // throws here.
        val intent = AlbumBackupSettingActivity.intentFactory.createIntent(fragment.context!!)
        fragment.startActivityForResult(intent, 1)
    }
}
