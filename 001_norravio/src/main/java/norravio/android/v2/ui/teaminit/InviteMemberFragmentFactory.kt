/*
 * Creates an InviteLinkFragment and stores the invite response as a Parcelable in its arguments,
 * so the fragment can read it back after it is recreated.
 */
package norravio.android.v2.ui.teaminit

import android.os.Bundle
import norravio.android.v2.data.InviteTeamMemberResponse

internal object InviteMemberFragmentFactory {
    private val KET_PARCELABLE = "key_parcelable"
    fun newInstance(response: InviteTeamMemberResponse): InviteLinkFragment {
        val arguments = Bundle()
        arguments.putParcelable(KET_PARCELABLE, response)
        val fragment = InviteLinkFragment()
        fragment.arguments = arguments
        return fragment
    }
}
