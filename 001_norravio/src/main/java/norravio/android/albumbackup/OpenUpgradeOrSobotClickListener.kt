/*
 * Click listener that sends paid users to the support chat and all other users to the upgrade
 * screen.
 */
package norravio.android.albumbackup

import android.view.View

import norravio.android.common.UserInfo
import norravio.android.v2.ui.sobotchat.SobotChatLauncher
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

internal class OpenUpgradeOrSobotClickListener constructor(private val fragment: AlbumBackupFragment,
                                                           private val userInfo: UserInfo?
) : View.OnClickListener {

    override fun onClick(v: View) {
        // userInfo is nullable, but the !! makes a click with null userInfo throw.
        if (userInfo!!.isPaidUser) {
            SobotChatLauncher.getInstance().startChat(fragment.activity)
        }
        else {
            fragment.startActivity(UpgradeAccountActivity.createIntent(fragment.activity))
        }
    }
}
