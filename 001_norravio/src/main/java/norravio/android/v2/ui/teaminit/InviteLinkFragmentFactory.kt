/*
 * Creates an InviteLinkFragment that carries the invite response as its argument.
 */
package norravio.android.v2.ui.teaminit

import android.os.Bundle
import norravio.android.v2.data.InviteTeamMemberResponse

object InviteLinkFragmentFactory {
    fun newInstance(result: InviteTeamMemberResponse): InviteLinkFragment {
        val bundle = Bundle().apply {
            // This key must match KEY_PARCELABLE in InviteLinkFragment, which reads it back.
            putParcelable("key_parcelable", result)
        }
        val fragment = InviteLinkFragment().apply { arguments = bundle }
        return fragment
    }
}
