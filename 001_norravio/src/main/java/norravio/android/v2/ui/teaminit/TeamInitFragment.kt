/*
 * Runs the team setup screen, where the user enters a name and the presenter's results come back
 * through the TeamInitView2 callbacks. Submitting passes the name to createTeamSandbox.
 * showLoading hides the keyboard and loads a captcha, and a captcha success calls inviteMember
 * through CaptchaCallback. A successful invite stores the team name and swaps in
 * InviteLinkFragment. Failures show toasts, and a name conflict shows a dialog that finishes the
 * activity.
 */
package norravio.android.v2.ui.teaminit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import norravio.android.R
import norravio.android.state.DirectoryStateHolder
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.databinding.FragmentTeamInitBinding
import norravio.android.utils.LogUtils
import norravio.android.utils.ToastHelper
import norravio.android.utils.ToastUtils
import norravio.android.utils.UiUtils
import norravio.android.v2.RepositoryProvider
import norravio.android.v2.data.InviteTeamMemberResponse
import norravio.android.v2.data.TeamTrialRequest
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.base.BaseMessageFragment

class TeamInitFragment :
    BaseMessageFragment<TeamInitPresenter>(),
    TeamInitView2 {

    private var binding: FragmentTeamInitBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; callbacks that may arrive later, such as
     * showInviteResult and showLoading, read the nullable binding instead.
     */
    private val mBinding: FragmentTeamInitBinding
        get() = binding!!

    // Lets the captcha callback reach the protected presenter.
    internal fun requirePresenter(): TeamInitPresenter = mPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TeamInitPresenterImpl(
            this,
            RepositoryProvider.getSchedulerProvider(),
            RepositoryProvider.createNorravioApi()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTeamInitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameInput = mBinding.sandboxNameEt
        val errorImageView = mBinding.errorIv
        val sendButton = mBinding.submitBtn
        val captchaView = mBinding.frameRegisterVerifyCoder
        nameInput.addTextChangedListener(InputValidationWatcher(errorImageView, sendButton))
        sendButton.setOnClickListener {
            // The text is passed untrimmed; this fragment does no name check of its own before the
            // call.
            mPresenter.createTeamSandbox(nameInput.text.toString())
        }
        // The callback holds this fragment so that a captcha success can reach mPresenter through
        // requirePresenter.
        val callbacks = CaptchaCallback(captchaView, this)
        captchaView.setListener(callbacks)
        // The name is prefilled from the request's company only on first creation, so a restored
        // edit is not overwritten. A missing argument leaves the field empty.
        if (savedInstanceState == null) {
            nameInput.setText(arguments?.getParcelable<TeamTrialRequest>(KEY_PARCELABLE)?.company)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showEmptyNameError() {
        activity?.also { ToastUtils.showToast(it, R.string.no_folder_name_toast) }
    }

    override fun showInvalidNameError() {
        activity?.also { ToastUtils.showToast(it, R.string.malformed_name) }
    }

    override fun showNetworkError() {
        activity?.also { ToastUtils.showToast(it, R.string.create_sandbox_exist) }
    }

    override fun showInviteResult(result: InviteTeamMemberResponse) {
        // Because this reads the nullable binding, the name is null if the view was already
        // destroyed when the result arrived.
        val name = binding?.sandboxNameEt?.text?.toString()
        DirectoryStateHolder.setTeamName(name)
        ToastHelper.getInstance().reportTeamInitResult(true)
        // If the fragment is detached, the manager is null and the screen is not swapped, though
        // the name and result are still recorded.
        fragmentManager?.also { fm ->
            if (fm.findFragmentByTag(FRAGMENT_TAG_INVITE) == null) {
                fm.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        InviteLinkFragmentFactory.newInstance(result),
                        FRAGMENT_TAG_INVITE
                    )
                    .commit()
            }
        }
    }

    override fun showError(e: Throwable) {
        LogUtils.errorWithThrowable(TAG, "", e)
        ToastHelper.getInstance().reportTeamInitResult(false)
        when {
            // A detached fragment has no context, so it returns after logging and reporting the
            // failure but before any toast.
            context == null -> return
            // Connection Error
            e is ConnectionException ->
                ToastUtils.showMessage(
                    requireContext(),
                    requireContext().getString(R.string.all_connection_error)
                )
            // Request Error
            e is RequestException ->
                ToastUtils.showRequestError(requireContext(), e)
            // Server Error
            e is ServerException -> {
                // handle server error using error code returned by server.
                if ("DisabledByTeamAdmin" == e.errorCode) {
                    // A ServerException with errorCode DisabledByTeamAdmin gets the admin-disabled
                    // hint. Any other code falls back to the generic create-failed hint, as does
                    // any other throwable.
                    ToastUtils.showToast(requireContext(), R.string.admin_disable_share_out_of_team_hint)
                } else {
                    ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
                }
            }
            else ->
                ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
        }
    }

    override fun showNameConflict() {
        activity?.also {
            // The dialog cannot be cancelled, so OK is the only way out, and it calls
            // showServerError, which finishes the activity.
            AlertDialog.Builder(it)
                .setTitle(R.string.login_failed_upgrade_account_title)
                .setMessage(R.string.login_failed_team_trial_only_once)
                .setCancelable(false)
                .setPositiveButton(R.string.OK) { _, _ -> showServerError() }
                .create()
                .show()
        }
    }

    override fun showServerError() {
        activity?.finish()
    }

    /**
     * Does nothing, so the presenter's loading indicator requests have no visible effect.
     */
    override fun setLoadingIndicator(active: Boolean) = Unit

    /**
     * Hides the keyboard and loads the captcha before making it visible; nothing is shown if the
     * view is already gone.
     */
    override fun showLoading() {
        activity?.also { UiUtils.hideKeyboard(it) }
        binding?.frameRegisterVerifyCoder?.also {
            it.loadCaptcha()
            it.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val TAG = "TeamInitFragment"
        private const val FRAGMENT_TAG_INVITE = "fragment_tag_invite"
        /**
         * Must match the key TeamInitFragmentFactory uses for the request argument.
         */
        private const val KEY_PARCELABLE = "key_parcelable"

        val FACTORY = TeamInitFragmentFactory
    }
}
