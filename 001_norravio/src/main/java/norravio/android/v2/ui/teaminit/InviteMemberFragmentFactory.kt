package norravio.android.v2.ui.teaminit

import android.os.Bundle
import norravio.android.v2.data.InviteTeamMemberResponse

internal object InviteMemberFragmentFactory {
    private val KET_PARCELABLE = "key_parcelable"
    fun newInstance(response: InviteTeamMemberResponse): InviteMemberFragment {
        val arguments = Bundle()
        arguments.putParcelable(KET_PARCELABLE, response)
        val fragment = InviteMemberFragment()
        fragment.arguments = arguments
        return fragment
    }
}
