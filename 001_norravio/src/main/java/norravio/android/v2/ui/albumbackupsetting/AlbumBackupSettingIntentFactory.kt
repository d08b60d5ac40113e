/*
 * Builds an explicit Intent for AlbumBackupSettingActivity from any given Context, without holding
 * state.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.content.Context
import android.content.Intent

/**
 * 相册备份设置Activity的Intent工厂
 */
class AlbumBackupSettingIntentFactory {
    fun createIntent(context: Context): Intent {
        return Intent(context, AlbumBackupSettingActivity::class.java)
    }
}
