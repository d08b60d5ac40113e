/*
 * Shows the invite link returned by team setup. The submit button copies the link, posts a sticky
 * FragmentPlaceholder event, records an event through ToastHelper and closes the activity. The
 * response arrives as a parcelable argument that InviteLinkFragmentFactory sets under the shared
 * key.
 */
package norravio.android.v2.ui.teaminit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import norravio.android.R
import norravio.android.common.utils.ToastCompact
import norravio.android.databinding.FragmentTeamInitInviteBinding
import norravio.android.fragment.FragmentPlaceholder
import norravio.android.utils.ToastHelper
import norravio.android.utils.UiUtils
import norravio.android.v2.data.InviteTeamMemberResponse
import org.greenrobot.eventbus.EventBus

class InviteLinkFragment : Fragment() {

    companion object {

        val FACTORY = InviteLinkFragmentFactory

        private const val KEY_PARCELABLE = "key_parcelable"
    }

    private var binding: FragmentTeamInitInviteBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val mBinding: FragmentTeamInitInviteBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTeamInitInviteBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument must be present, so a fragment built without the factory fails here.
        val result = requireArguments().getParcelable<InviteTeamMemberResponse>(KEY_PARCELABLE)!!
        mBinding.link.text = result.url
        mBinding.submitButton.setOnClickListener {
            UiUtils.copyToClipboard(result.url)
            EventBus.getDefault().postSticky(FragmentPlaceholder())
            ToastHelper.getInstance().reportEvent("app_team_invite_link")
            requireActivity().finish()
        }

        // A null state means first creation, so the copy-link toast is not repeated when the
        // fragment is recreated, for example after rotation.
        if (savedInstanceState == null) {
            ToastCompact.makeText(requireContext(), R.string.team_init_invite_toast_copy_link, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
