/*
 * A Refreshable whose refresh opens the album backup settings for a result with request code 1;
 * the fragment must be attached, or context!! throws.
 */
package norravio.android.v2.ui.albumbackup

import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity

class GuideSettingsLauncher internal constructor(private val fragment: AlbumBackupFragment) : Refreshable {

    private val requestCode = 1

    override fun refresh() {
        fragment.startActivityForResult(
            AlbumBackupSettingActivity.createIntent(fragment.context!!),
            requestCode
        )
    }

}
