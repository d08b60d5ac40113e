/*
 * Builds the intent that opens ShareWithSpecifiedTeamGroupsBodyV2Activity.
 */
package norravio.android.v2.ui.share.settings.specified

import android.content.Context
import android.content.Intent
import norravio.android.v2.data.PubObject

object ShareWithSpecifiedTeamGroupsLauncher {
    fun createIntent(
        context: Context,
        users: List<String>?,
        groups: List<PubObject.Group>?
    ): Intent {
        return Intent(context, ShareWithSpecifiedTeamGroupsBodyV2Activity::class.java).apply {
            // Both lists may be null and go unchanged into one SpecifiedUsers under the key
            // specified_users.
            putExtra("specified_users", SpecifiedUsers(users, groups))
        }
    }
}
