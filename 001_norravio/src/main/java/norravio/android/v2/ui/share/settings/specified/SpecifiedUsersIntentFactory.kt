/*
 * Builds the intent for ShareWithSpecifiedTeamGroupsBodyV2Activity, putting the optional user list
 * and group list into one SpecifiedUsers extra.
 */
package norravio.android.v2.ui.share.settings.specified

import android.content.Context
import android.content.Intent
import norravio.android.v2.data.PubObject

object SpecifiedUsersIntentFactory {
    fun createIntent(context: Context, users: List<String>?, groups: List<PubObject.Group>?): Intent {
        val intent = Intent(context, ShareWithSpecifiedTeamGroupsBodyV2Activity::class.java)
        // Either list may be null; both are wrapped as given under the "specified_users" key.
        intent.putExtra("specified_users", SpecifiedUsers(users, groups))
        return intent
    }
}
