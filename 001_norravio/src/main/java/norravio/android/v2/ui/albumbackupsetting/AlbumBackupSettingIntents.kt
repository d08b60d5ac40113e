/*
 * Builds an explicit Intent that opens AlbumBackupSettingActivity from the given Context.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.content.Context
import android.content.Intent

object AlbumBackupSettingIntents {

    fun createIntent(context: Context): Intent {
        return Intent(context, AlbumBackupSettingActivity::class.java)
    }
}
